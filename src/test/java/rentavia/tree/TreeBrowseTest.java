/*
 * Opens HTML pages with the applet through Browser and drives it with AWT events and key presses.
 * It checks the tree of each language, subtree loading, link clicks, hover status, keys,
 * scrolling, the button's own window, the neighbour queries, visited marks and the look
 * parameters. Standard output is captured so that the showDocument, status and debug lines can be
 * searched.
 */
package rentavia.tree;

import static org.junit.Assert.*;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.AdjustmentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import browser.Browser;
import rentavia.TreeBrowse;
import rentavia.applet.treebrowse.AppletPanel;
import rentavia.applet.treebrowse.MyFrame;
import rentavia.definitions.Def;

/** The applet's jobs, hosted by the browser stand-in on the example site. */
public class TreeBrowseTest {
    /**
     * Node hrefs resolve against this folder, so lookups add it in front of a file name.
     */
    static final String BASE = new File("example").getAbsoluteFile().toURI().toString();
    /**
     * The mouse helpers place rows ROW pixels apart and indent each level by ROW.
     */
    static final int ROW = 18; // the example's row height

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private TreeBrowse applet;
    private MyTreeView view;

    @Before
    public void captureOutput() {
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void close() {
        // Disposing every frame also closes a window opened by the button, so nothing carries
        // over. showsTheTreeOfTheLanguageInThePage calls this mid-test before opening a second
        // page.
        System.setOut(stdout);
        for (Frame frame : Frame.getFrames())
            frame.dispose();
    }

    /**
     * view is set only when the first component is the tree view, and not for the button page.
     */
    private void open(String page) throws Exception {
        applet = (TreeBrowse) new Browser(page).applet;
        if (applet.getComponent(0) instanceof MyTreeView)
            view = (MyTreeView) applet.getComponent(0);
        new Robot().waitForIdle(); // the first paint lays the tree out too
    }

    /** Writes a page in target/pages, its tree file too when one is given */
    private static String page(String name, int width, int height, String tree, String... params) throws Exception {
        // Each page folder sits three levels below the project, which is why pages that reuse the
        // example tree set basedir to ../../../example/.
        File dir = new File("target/pages/" + name);
        dir.mkdirs();
        StringBuilder html = new StringBuilder("<applet code=\"rentavia.TreeBrowse\" width=\"" + width
                + "\" height=\"" + height + "\">\n");
        for (int i = 0; i < params.length; i += 2)
            html.append("<param name=\"" + params[i] + "\" value=\"" + params[i + 1] + "\">\n");
        Files.write(new File(dir, "index.html").toPath(), (html + "</applet>\n").getBytes("UTF-8"));
        if (tree != null)
            Files.write(new File(dir, "en.dat").toPath(), tree.getBytes("ISO-8859-1"));
        return dir + "/index.html";
    }

    private static void dispatch(Component target, AWTEvent event) throws Exception {
        // Runs on the event thread and waits, so the effect is visible when this returns.
        EventQueue.invokeAndWait(() -> target.dispatchEvent(event));
    }

    private void mouse(int id, int x, int y) throws Exception {
        dispatch(view, new MouseEvent(view, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** A press on the box of the node in that row and at that level */
    private void pressBox(int row, int level) throws Exception {
        // The box is 8 pixels into the indent and the row's middle is 9 down, so row 5, level 1
        // gives (26, 99).
        mouse(MouseEvent.MOUSE_PRESSED, ROW * level + 8, ROW * row + 9);
    }

    private void pressLabel(int row, int level) throws Exception {
        // 40 pixels past the indent lands on the label text, so row 9, level 1 gives (58, 171).
        mouse(MouseEvent.MOUSE_PRESSED, ROW * level + 40, ROW * row + 9);
    }

    /** A key typed on the keyboard, delivered to the component that has the focus */
    private static void key(int code) throws Exception {
        // This goes through real input, so tests click a label first to give the view the focus.
        Robot robot = new Robot();
        robot.keyPress(code);
        robot.keyRelease(code);
        robot.waitForIdle();
    }

    private MyTreeNode node(String file) {
        return view.getRoot().findByHref(BASE + file);
    }

    /**
     * Joins the labels of a node and its later siblings with commas, so a whole level can be
     * compared at once.
     */
    private static String labels(MyTreeNode first) {
        StringBuilder s = new StringBuilder();
        for (MyTreeNode n = first; n != null; n = n.nextSibling)
            s.append(s.length() > 0 ? ", " : "").append(n.label);
        return s.toString();
    }

    @Test
    public void showsTheTreeOfTheLanguageInThePage() throws Exception {
        open("example/index.html");
        assertTrue(applet.isReady());
        MyTreeNode root = view.getRoot();
        assertEquals("Home", root.label);
        assertEquals("About us, Products, Catalogue, Services, News, Partner site", labels(root.firstChild));
        assertTrue(node("products.html").isExpanded());
        assertFalse(node("hardware.html").isExpanded());
        assertFalse("a node whose child is a .dat link stays closed", node("catalogue.html").isExpanded());
        assertNotNull(root.getIcon());

        close();
        // close ends the first page, and the Swedish tree is read from the example folder through
        // basedir.
        open(page("sv", 240, 300, null, "basedir", "../../../example/", "language", "sv"));
        assertEquals("Hem", view.getRoot().label);
        assertEquals("Produkter", node("products.html").label);
    }

    @Test
    public void openingANodeLoadsItsSubtree() throws Exception {
        open("example/index.html");
        // Row 5 at level 1 is Catalogue, whose children are kept in a separate .dat file.
        pressBox(5, 1);
        MyTreeNode catalogue = node("catalogue.html");
        assertTrue(catalogue.isExpanded());
        assertEquals("Chairs, Tables, Price list", labels(catalogue.firstChild));
        assertSame(catalogue, catalogue.firstChild.parent);
        assertTrue("autoexpand in the subtree", node("catalogue/tables.html").isExpanded());
        // Not every subtree link lies under catalogue/, since the price list resolves to the
        // site's top folder.
        assertEquals(BASE + "prices.html", catalogue.firstChild.nextSibling.nextSibling.href);
        assertNotNull("icon found in the root file's image folder", node("catalogue/chairs.html").getIcon());

        pressBox(5, 1);
        assertFalse(catalogue.isExpanded());
    }

    @Test
    public void openingANodeWhoseFileIsMissingLeavesItWithoutChildren() throws Exception {
        // Gone's only child points to a .dat file that does not exist.
        open(page("missing", 240, 300, "images|0|Home|index.html| | | |true|"
                + "1|Gone|gone.html| | | |false|2|Sub|gone/gone.dat| | | |false|1|Next|next.html| | | |false|"));
        pressBox(1, 1);
        MyTreeNode gone = view.getRoot().firstChild;
        assertNull(gone.firstChild);
        assertFalse(gone.isExpanded());
        assertSame(gone, view.getSelectedNode());
    }

    @Test
    public void clickingALabelOpensItsPageAndMarksIt() throws Exception {
        open("example/index.html");
        // Row 9 is News, which has its own target, while About us in row 1 falls back to the
        // default target, main.
        pressLabel(9, 1);
        assertSame(node("news.html"), view.getSelectedNode());
        assertTrue(out.toString().contains("showDocument " + BASE + "news.html news\n"));
        assertTrue(node("news.html").isMarked());

        pressLabel(1, 1);
        assertTrue("the default target", out.toString().contains("showDocument " + BASE + "about.html main\n"));
    }

    @Test
    public void hoveringALabelShowsItAsStatus() throws Exception {
        open("example/index.html");
        // (58, 45) is on the label of row 2, Products, and is only hovered, not pressed.
        mouse(MouseEvent.MOUSE_MOVED, ROW + 40, ROW * 2 + 9);
        assertTrue(out.toString().contains("status: Products\n"));
    }

    @Test
    public void keysMoveTheSelectionAndOpenAndCloseNodes() throws Exception {
        open("example/index.html");
        MyTreeNode home = view.getRoot();
        // Selects Home and gives the view the focus for the keys below.
        pressLabel(0, 0);
        key(KeyEvent.VK_DOWN);
        assertSame(node("about.html"), view.getSelectedNode());
        assertTrue(out.toString().contains("showDocument " + BASE + "about.html main\n"));
        key(KeyEvent.VK_UP);
        assertSame(home, view.getSelectedNode());

        key(KeyEvent.VK_LEFT);
        assertFalse(home.isExpanded());
        key(KeyEvent.VK_RIGHT);
        assertTrue(home.isExpanded());

        // Rows 1 to 5 lead from About us past Products and its two open children to Catalogue.
        for (int i = 0; i < 5; i++)
            key(KeyEvent.VK_DOWN);
        assertSame(node("catalogue.html"), view.getSelectedNode());
        key(KeyEvent.VK_RIGHT);
        assertTrue(node("catalogue.html").isExpanded());
        assertEquals("Chairs", node("catalogue.html").firstChild.label);
    }

    @Test
    public void aTreeLargerThanTheViewScrolls() throws Exception {
        // 100 by 100 pixels is too small for the tree both ways, and leftscrollbar puts the
        // vertical bar at x 0.
        open(page("small", 100, 100, null, "basedir", "../../../example/", "leftscrollbar", "true"));
        assertTrue(view.vScroll.isVisible());
        assertTrue(view.hScroll.isVisible());
        assertEquals(0, view.vScroll.getX());

        dispatch(view.vScroll, new AdjustmentEvent(view.vScroll, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                AdjustmentEvent.TRACK, 3));
        assertEquals(3, view.topRow);
        // After scrolling, y 9 is row 3, and x is level 2 past the left bar, which is Hardware.
        mouse(MouseEvent.MOUSE_PRESSED, Def.SCROLLBAR_WIDTH + ROW * 2 + 40, 9);
        assertSame(node("hardware.html"), view.getSelectedNode());
    }

    @Test
    public void theButtonOpensTheTreeInItsOwnWindow() throws Exception {
        open("example/button.html");
        // This page shows the browse button, so the first component is an AppletPanel, and a
        // released click opens a MyFrame.
        AppletPanel button = (AppletPanel) applet.getComponent(0);
        dispatch(button, new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        MyFrame frame = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof MyFrame)
                frame = (MyFrame) f;
        assertTrue(frame.isVisible());
        assertEquals("Webbplatsen", frame.getTitle());
        assertEquals("Hem", frame.getTreeView().getRoot().label);
        // The script queries answer from the window's Swedish tree.
        assertEquals("Produkter", applet.getParentLabel(BASE + "printers.html"));
        assertEquals(BASE + "software.html", applet.getNextUrl(BASE + "printers.html"));

        // Closing disposes the window, and the next click shows the same MyFrame again.
        dispatch(frame, new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
        assertFalse(frame.isDisplayable());
        dispatch(button, new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        assertTrue(frame.isVisible());
    }

    @Test
    public void pageScriptCallsAnswerForNeighbours() throws Exception {
        open("example/index.html");
        String products = BASE + "products.html";
        // For Products the neighbours are Home, Hardware, Catalogue and About us, and the spec
        // label joins the labels from the root down with " : ".
        assertEquals(BASE + "index.html", applet.getParentUrl(products));
        assertEquals("Home", applet.getParentLabel(products));
        assertEquals(BASE + "hardware.html", applet.getChildUrl(products));
        assertEquals("Hardware", applet.getChildLabel(products));
        assertEquals(BASE + "catalogue.html", applet.getNextUrl(products));
        assertEquals("Catalogue", applet.getNextLabel(products));
        assertEquals(BASE + "about.html", applet.getPreviousUrl(products));
        assertEquals("About us", applet.getPreviousLabel(products));
        assertEquals("Home : Products : Hardware : Printers", applet.getCurrentSpecLabel(BASE + "printers.html"));

        String root = BASE + "index.html", leaf = BASE + "about.html";
        // null wherever no such neighbour exists: the root has no parent or next sibling, About us
        // has no child or previous sibling, and an unknown URL has no path.
        assertNull(applet.getParentUrl(root));
        assertNull(applet.getParentLabel(root));
        assertNull(applet.getChildUrl(leaf));
        assertNull(applet.getChildLabel(leaf));
        assertNull(applet.getNextUrl(root));
        assertNull(applet.getNextLabel(root));
        assertNull(applet.getPreviousUrl(leaf));
        assertNull(applet.getPreviousLabel(leaf));
        assertNull(applet.getCurrentSpecLabel(BASE + "nowhere.html"));
    }

    @Test
    public void selectNodeOpensTheClosedParents() throws Exception {
        open("example/index.html");
        // Printers lies under Hardware, which is still closed after loading.
        applet.selectNode(BASE + "printers.html");
        assertTrue(node("hardware.html").isExpanded());
        assertSame(node("printers.html"), view.getSelectedNode());
    }

    @Test
    public void setVisitedUrlMarksEveryNodeWithThatUrl() throws Exception {
        // news.html occurs twice, once under Archive, and markall marks both nodes.
        open(page("visited", 240, 300, "images|0|Home|index.html| | | |true|1|News|news.html| | | |false|"
                + "1|Archive|archive.html| | | |true|2|Old news|news.html| | | |false|",
                "markall", "true"));
        applet.setVisitedUrl(view.getRoot().firstChild.href);
        assertTrue(view.getRoot().firstChild.isMarked());
        assertTrue(view.getRoot().firstChild.nextSibling.firstChild.isMarked());
        assertFalse(view.getRoot().isMarked());
    }

    @Test
    public void lookParametersTakeEffect() throws Exception {
        open(page("look", 240, 300, null, "basedir", "../../../example/", "bgcolor", "#102030",
                "fgcolor", "#F0E0D0", "rowheight", "24", "treefont", "Serif-BOLD-14", "frame", "true",
                "vpagestep", "many", "debug", "true"));
        assertEquals(new Color(0x102030), view.getBackground());
        assertEquals(24, view.rowHeight);
        assertEquals("Serif", view.getFont().getName());
        assertTrue(view.getFont().isBold());
        assertEquals("a number parameter that is not a number keeps its default", 1, view.vPageStep);
        assertTrue("debug output", out.toString().contains("Loading:"));
        BufferedImage shot = new BufferedImage(240, 300, BufferedImage.TYPE_INT_RGB);
        // Copying the offscreen image makes its pixels readable. x 0 at mid-height is on the
        // frame, and a point near the bottom right shows the background.
        shot.getGraphics().drawImage(view.offscreen, 0, 0, null);
        assertEquals("the frame", 0xF0E0D0, shot.getRGB(0, 150) & 0xFFFFFF);
        assertEquals(0x102030, shot.getRGB(200, 290) & 0xFFFFFF);
    }
}
