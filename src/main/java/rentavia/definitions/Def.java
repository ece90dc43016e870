package rentavia.definitions;

/**
 * Applet parameter names, their default values and other constants of TreeBrowse.
 */
public class Def {
    // TreeBrowse and MyFrame
    /** Parameter: "true" turns debug output on */
    public static final String PARAM_IO_MODE = "debug";
    /**
     * Debug output stays off unless the page sets the parameter to ENABLED.
     */
    public static final String DEFAULT_IO_MODE = "false";
    /** The value that turns a boolean parameter on */
    public static final String ENABLED = "true";
    /** Parameter: folder of the tree files, default the page's folder */
    public static final String PARAM_BASE_DIR = "basedir";
    /** Parameter: "true" shows a browse button that opens the tree in its own window */
    public static final String PARAM_USE_APPLET_PANEL = "usebutton";
    /**
     * With no parameter the tree sits in the page itself and no button is shown.
     */
    public static final String DEFAULT_USE_APPLET_PANEL = "false";
    /** Parameter: language, the tree file is <language>.dat */
    public static final String PARAM_LANGUAGE = "language";
    /**
     * With no parameter the tree file read is en.dat.
     */
    public static final String DEFAULT_LANGUAGE = "en";
    /** Parameter: title of the tree window */
    public static final String PARAM_TITLE = "title";
    public static final String DEFAULT_TITLE = "TreeBrowse";
    /** Parameter: width of the tree window */
    public static final String PARAM_WIDTH = "windowwidth";
    /**
     * Sizes are strings, like every parameter value: 300 by 400 pixels.
     */
    public static final String DEFAULT_WIDTH = "300";
    /** Parameter: height of the tree window */
    public static final String PARAM_HEIGHT = "windowheight";
    public static final String DEFAULT_HEIGHT = "400";

    // Values
    /** Empty value: no link, no image, default target; readFile's failure */
    public static final String EMPTY = "";
    /** Boolean values */
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    /** Start of an absolute http(s) URL */
    public static final String HTTP = "http";
    /** Start of a mail link, kept as it is */
    public static final String MAILTO = "mailto:";
    /** Start of a file URL */
    public static final String FILE_URL = "file:";
    /** Path separator; a path starting with it is relative to the host */
    public static final String SLASH = "/";
    /** A path kept as it is: a link to the page itself */
    public static final String ANCHOR = "#";
    /** Default image folder */
    public static final String DEFAULT_IMAGE_DIR = "images";
    /** Status texts: loading the tree, loading a subtree, done */
    public static final String STATUS_LOADING_TREE = "Loading tree...";
    public static final String STATUS_LOADING_SUBTREE = "Loading subtree...";
    /**
     * Empty, so the status line is cleared when loading ends.
     */
    public static final String STATUS_DONE = "";

    // Sizes
    /** Default for the most nodes visible after selectNode opens a path */
    public static final int DEFAULT_MAX_VISIBLE = 50;
    /** Scrollbar width */
    public static final int SCROLLBAR_WIDTH = 16;
    /** Space before the icon, between icon and text, below the text */
    public static final int ICON_PAD = 2;
    /**
     * With the icon drawn 2 pixels in, the text starts 4 pixels after the icon's right edge.
     */
    public static final int TEXT_GAP = 4;
    public static final int TEXT_DESCENT = 4;

    // Tree view parameters
    /** Background colour */
    public static final String PARAM_BG_COLOR = "bgcolor";
    /**
     * Colours must be #RRGGBB, the form IO.toColor decodes.
     */
    public static final String DEFAULT_BG_COLOR = "#FFFFFF";
    /** Text and line colour */
    public static final String PARAM_FG_COLOR = "fgcolor";
    public static final String DEFAULT_FG_COLOR = "#000000";
    /** Background of the selected node */
    public static final String PARAM_SELECTED_BG_COLOR = "selectedbgcolor";
    public static final String DEFAULT_SELECTED_BG_COLOR = "#000080";
    /** Text colour of the selected node */
    public static final String PARAM_SELECTED_FG_COLOR = "selectedfgcolor";
    public static final String DEFAULT_SELECTED_FG_COLOR = "#FFFFFF";
    /** Text colour of a visited node */
    public static final String PARAM_VISITED_COLOR = "visitedcolor";
    /**
     * "#800080" decodes to red 128, green 0, blue 128.
     */
    public static final String DEFAULT_VISITED_COLOR = "#800080";
    /** Text colour under the mouse */
    public static final String PARAM_HOVER_COLOR = "hovercolor";
    public static final String DEFAULT_HOVER_COLOR = "#FF0000";
    /** Tree font, Name-STYLE-size */
    public static final String PARAM_TREE_FONT = "treefont";
    /**
     * Font.decode reads this as the Dialog font, plain style, 12 point.
     */
    public static final String DEFAULT_TREE_FONT = "Dialog-PLAIN-12";
    /** "true" draws a frame around the tree */
    public static final String PARAM_FRAME = "frame";
    public static final String DEFAULT_FRAME = "false";
    /** Row height in pixels */
    public static final String PARAM_ROW_HEIGHT = "rowheight";
    /**
     * Row n spans pixels 18n to 18n+17 from the top of the tree.
     */
    public static final String DEFAULT_ROW_HEIGHT = "18";
    /** Default target frame of the links */
    public static final String PARAM_TARGET = "target";
    /**
     * The HTML target name that opens a link in the same frame.
     */
    public static final String DEFAULT_TARGET = "_self";
    /** Number of redraws between garbage collections */
    public static final String PARAM_GC_INTERVAL = "gcinterval";
    public static final String DEFAULT_GC_INTERVAL = "10";
    /** Most nodes visible after selectNode opens a path */
    public static final String PARAM_MAX_VISIBLE = "maxvisible";
    /** Rows scrolled by a vertical scrollbar step */
    public static final String PARAM_V_PAGE_STEP = "vpagestep";
    /** Pixels added to a horizontal scrollbar step */
    public static final String PARAM_H_PAGE_STEP = "hpagestep";
    /** Background image, in the tree's image folder */
    public static final String PARAM_BACKGROUND_IMAGE = "backgroundimage";
    /** "true" marks every node with the same URL visited */
    public static final String PARAM_MARK_ALL = "markall";
    /** "false" draws no bevel around the node under the mouse */
    public static final String PARAM_BORDER = "border";
    /** "true" puts the vertical scrollbar on the left */
    public static final String PARAM_LEFT_SCROLLBAR = "leftscrollbar";

    // Browse button parameters
    /** Button label */
    public static final String PARAM_BUTTON_LABEL = "buttonlabel";
    public static final String DEFAULT_BUTTON_LABEL = "Browse";
    /** Button font, Name-STYLE-size */
    public static final String PARAM_BUTTON_FONT = "buttonfont";
    public static final String DEFAULT_BUTTON_FONT = "Dialog-BOLD-12";
    /** Button background colour */
    public static final String PARAM_BUTTON_BG_COLOR = "buttonbgcolor";
    public static final String DEFAULT_BUTTON_BG_COLOR = "#C0C0C0";
    /** Label alignment: "right" puts it right of the image, else below */
    public static final String PARAM_BUTTON_ALIGN = "buttonalign";
    /**
     * Any value other than "right" puts the label below the image, so "center" does too.
     */
    public static final String DEFAULT_BUTTON_ALIGN = "center";
    /** Button image */
    public static final String PARAM_BUTTON_IMAGE = "buttonimage";
    /** Folder of the button image, default the page's folder */
    public static final String PARAM_IMAGE_BASE = "imagebase";
}
