/*
 * Drives MyTreeView directly from file and http URLs. It checks loading with dump output, how
 * createNode resolves link paths against the current folder, how the getters clean a requested
 * URL, and how readFile answers for absent files.
 */
package rentavia.tree;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;

/** The tree view as a program other than the applet uses it, and the rules of its paths and URLs. */
public class MyTreeViewTest {
    static final String BASE = TreeBrowseTest.BASE;

    @Test
    public void reloadTreeLoadsEverySubtreeAndDumpPrintsIt() throws Exception {
        MyTreeView view = new MyTreeView(BASE + "en.dat");
        // true also loads the subtrees kept in separate .dat files, so dump lists the catalogue
        // nodes.
        view.reloadTree(BASE, "en.dat", true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // dump prints to System.out, so the output is captured, and the finally block restores the
        // stream even if dump throws.
        System.setOut(new PrintStream(out, true));
        try {
            view.dump();
        } finally {
            System.setOut(stdout);
        }
        String dump = out.toString();
        assertTrue(dump.startsWith("<PRE>\n<A HREF=\"" + BASE + "index.html\">Home</A>\n"));
        assertTrue(dump.contains("\n    <A HREF=\"" + BASE + "catalogue/chairs.html\">Chairs</A>\n"));
        assertTrue(dump.contains("\n      <A HREF=\"" + BASE + "catalogue/round.html\">Round tables</A>\n"));
        assertTrue("no link", dump.contains("\n  Services\n"));
        assertFalse(dump.contains(".dat"));
        assertTrue(dump.endsWith("</PRE>\n"));
        // The third top-level child is Catalogue, and its first loaded child has depth 2, one
        // below it.
        assertEquals(2, view.getRoot().firstChild.nextSibling.nextSibling.firstChild.depth);
    }

    /**
     * Sets the private currentPath by reflection, as if a tree file in that folder were being
     * read, then returns the href of a node created with the given path.
     */
    private static String resolve(MyTreeView view, String currentPath, String path) throws Exception {
        Field field = MyTreeView.class.getDeclaredField("currentPath");
        field.setAccessible(true);
        field.set(view, currentPath);
        return view.createNode(1, "Node", path, "", "", "", "false").getHref();
    }

    @Test
    public void createNodeResolvesPaths() throws Exception {
        MyTreeView view = new MyTreeView("http://www.example.org:8080/site/en.dat");
        String dir = "http://www.example.org:8080/site/";
        assertEquals(dir + "page.html", resolve(view, dir, "page.html"));
        assertEquals("http://www.example.org:8080/top.html", resolve(view, dir, "/top.html"));
        assertEquals("https://other.example.org/x.html", resolve(view, dir, "https://other.example.org/x.html"));
        assertEquals("", resolve(view, dir, ""));
        // Two .. steps from site/sub/ climb to the host root.
        assertEquals("http://www.example.org:8080/up.html", resolve(view, dir + "sub/", "../../up.html"));
        // The two leading backslashes of the share become one slash, and the inner backslashes
        // stay.
        assertEquals("file:/server\\share\\page.html", resolve(view, "file:\\\\server\\share\\", "page.html"));
    }

    @Test
    public void gettersCleanTheRequestedUrl() throws Exception {
        File dir = new File("target/tree files");
        dir.mkdirs();
        // A tree file with root Home and children A and B, where both the folder name and A's file
        // name contain a space.
        Files.write(new File(dir, "en.dat").toPath(),
                " |0|Home|index.html| | | |true|1|A|a page.html| | | |false|1|B|b.html| | | |false|".getBytes());
        String path = dir.getAbsolutePath() + "/";
        MyTreeView view = new MyTreeView("file:" + path);
        view.reloadTree("file:" + path, "en.dat", false);
        assertEquals("B", view.getNextLabel("file://" + path.replace(" ", "%20") + "a%20page.html#part"));
    }

    @Test
    public void aMissingFileReadsAsEmpty() {
        // A missing file URL and a missing plain path both give the empty string.
        assertEquals("", MyTreeView.readFile(BASE + "none.dat"));
        assertEquals("", MyTreeView.readFile("target/none.dat"));
    }
}
