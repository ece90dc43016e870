package rentavia.definitions;

/**
 * Applet parameter names, their default values and other constants of TreeBrowse.
 */
public class Def {
    // TreeBrowse and MyFrame
    /** Parameter: "true" turns debug output on */
    public static final String PARAM_IO_MODE = "debug";
    public static final String DEFAULT_IO_MODE = "false";
    /** The value that turns a boolean parameter on */
    public static final String ENABLED = "true";
    /** Parameter: folder of the tree files, default the page's folder */
    public static final String PARAM_BASE_DIR = "basedir";
    /** Parameter: "true" shows a browse button that opens the tree in its own window */
    public static final String PARAM_USE_APPLET_PANEL = "usebutton";
    public static final String DEFAULT_USE_APPLET_PANEL = "false";
    /** Parameter: language, the tree file is <language>.dat */
    public static final String PARAM_LANGUAGE = "language";
    public static final String DEFAULT_LANGUAGE = "en";
    /** Parameter: title of the tree window */
    public static final String PARAM_TITLE = "title";
    public static final String DEFAULT_TITLE = "TreeBrowse";
    /** Parameter: width of the tree window */
    public static final String PARAM_WIDTH = "windowwidth";
    public static final String DEFAULT_WIDTH = "300";
    /** Parameter: height of the tree window */
    public static final String PARAM_HEIGHT = "windowheight";
    public static final String DEFAULT_HEIGHT = "400";

    // Values
    /** Empty value: no link, no image, default target; readFile's failure */
    public static final String Ñ = "";
    /** Boolean values */
    public static final String ï = "true";
    public static final String î = "false";
    /** Start of an absolute http(s) URL */
    public static final String Ò = "http";
    /** Start of a mail link, kept as it is */
    public static final String Ó = "mailto:";
    /** Start of a file URL */
    public static final String Ô = "file:";
    /** Path separator; a path starting with it is relative to the host */
    public static final String Õ = "/";
    /** A path kept as it is: a link to the page itself */
    public static final String Å = "#";
    /** Default image folder */
    public static final String È = "images";
    /** Status texts: loading the tree, loading a subtree, done */
    public static final String Í = "Loading tree...";
    public static final String Î = "Loading subtree...";
    public static final String Ö = "";

    // Sizes
    /** Default for the most nodes visible after selectNode opens a path */
    public static final int À = 50;
    /** Scrollbar width */
    public static final int ý = 16;
    /** Space before the icon, between icon and text, below the text */
    public static final int ù = 2;
    public static final int ú = 4;
    public static final int û = 4;

    // Tree view parameters
    /** Background colour */
    public static final String Ø = "bgcolor";
    public static final String Ù = "#FFFFFF";
    /** Text and line colour */
    public static final String Ú = "fgcolor";
    public static final String Û = "#000000";
    /** Background of the selected node */
    public static final String Ü = "selectedbgcolor";
    public static final String Ý = "#000080";
    /** Text colour of the selected node */
    public static final String Þ = "selectedfgcolor";
    public static final String ß = "#FFFFFF";
    /** Text colour of a visited node */
    public static final String à = "visitedcolor";
    public static final String á = "#800080";
    /** Text colour under the mouse */
    public static final String â = "hovercolor";
    public static final String ã = "#FF0000";
    /** Tree font, Name-STYLE-size */
    public static final String ā = "treefont";
    public static final String Ă = "Dialog-PLAIN-12";
    /** "true" draws a frame around the tree */
    public static final String ô = "frame";
    public static final String õ = "false";
    /** Row height in pixels */
    public static final String ö = "rowheight";
    public static final String ø = "18";
    /** Default target frame of the links */
    public static final String ÿ = "target";
    public static final String Ā = "_self";
    /** Number of redraws between garbage collections */
    public static final String Á = "gcinterval";
    public static final String Â = "10";
    /** Most nodes visible after selectNode opens a path */
    public static final String z = "maxvisible";
    /** Rows scrolled by a vertical scrollbar step */
    public static final String Ã = "vpagestep";
    /** Pixels added to a horizontal scrollbar step */
    public static final String Ä = "hpagestep";
    /** Background image, in the tree's image folder */
    public static final String Ê = "backgroundimage";
    /** "true" marks every node with the same URL visited */
    public static final String Ë = "markall";
    /** "false" draws no bevel around the node under the mouse */
    public static final String Ì = "border";
    /** "true" puts the vertical scrollbar on the left */
    public static final String þ = "leftscrollbar";

    // Browse button parameters
    /** Button label */
    public static final String ð = "buttonlabel";
    public static final String ñ = "Browse";
    /** Button font, Name-STYLE-size */
    public static final String ă = "buttonfont";
    public static final String Ą = "Dialog-BOLD-12";
    /** Button background colour */
    public static final String ò = "buttonbgcolor";
    public static final String ó = "#C0C0C0";
    /** Label alignment: "right" puts it right of the image, else below */
    public static final String ä = "buttonalign";
    public static final String å = "center";
    /** Button image */
    public static final String É = "buttonimage";
    /** Folder of the button image, default the page's folder */
    public static final String Ç = "imagebase";
}
