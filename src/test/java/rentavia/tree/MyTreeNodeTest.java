/*
 * Builds small node trees by hand, with no tree file, and checks how MyTreeNode expands, finds
 * siblings and .dat parents, marks nodes and picks its icon.
 */
package rentavia.tree;

import static org.junit.Assert.*;

import java.awt.Image;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class MyTreeNodeTest {
    private final Image icon = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
    private final Image openIcon = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);

    /**
     * The given text becomes both label and href. The children are linked in order: each gets this
     * node as parent, the first becomes firstChild and the rest are chained through nextSibling.
     */
    private static MyTreeNode node(String href, boolean autoExpand, MyTreeNode... children) {
        MyTreeNode node = new MyTreeNode(0, href, null, null, href, "", String.valueOf(autoExpand));
        MyTreeNode previous = null;
        for (MyTreeNode child : children) {
            child.parent = node;
            if (previous == null) node.firstChild = child;
            else previous.nextSibling = child;
            previous = child;
        }
        return node;
    }

    @Test
    public void expandAllOpensAutoexpandNodesButNotThoseWithADatChild() {
        MyTreeNode closed = node("c", false, node("c1", false));
        // Its only child is a .dat link, so expandAll leaves it closed even though it is
        // autoexpand.
        MyTreeNode linked = node("d", true, node("more.dat", false));
        MyTreeNode inner = node("i", true, node("i1", false));
        // inner lies one open level further down, so the expansion has to reach a second level.
        MyTreeNode open = node("o", true, inner);
        MyTreeNode root = node("r", true, closed, linked, open);
        root.expandAll();
        assertTrue(root.isExpanded());
        assertTrue(open.isExpanded());
        assertTrue(inner.isExpanded());
        assertFalse(closed.isExpanded());
        assertFalse(linked.isExpanded());
    }

    @Test
    public void findsThePreviousSiblingAndTheFirstDatParent() {
        MyTreeNode b = node("b", false, node("b1", false), node("b2", false));
        MyTreeNode c = node("c", false, node("c.dat", false));
        MyTreeNode root = node("r", false, node("a", false), b, c);
        // The match's previous sibling is returned: b before c, and b1 before b2. a is a first
        // child and has none.
        assertSame(b, root.findBeforeHref("c"));
        assertSame(b.firstChild, root.findBeforeHref("b2"));
        assertNull(root.findBeforeHref("a"));
        // Searching down from root finds c, whose child is a .dat link. The leaf b1 finds nothing.
        assertSame(c, root.findDatParent());
        assertNull(b.firstChild.findDatParent());
    }

    @Test
    public void allMarkedOnlyWhenTheNodeItsDescendantsAndLaterSiblingsAreMarked() {
        MyTreeNode child = node("c", false);
        MyTreeNode sibling = node("s", false);
        MyTreeNode root = node("r", false, node("b", false, child), sibling);
        // allMarked turns true only once r, b, c and s are all marked. A lone unmarked node gives
        // false.
        root.markByHref("r");
        assertFalse(root.allMarked());
        root.markByHref("b");
        assertFalse(root.allMarked());
        root.markByHref("c");
        assertFalse(root.allMarked());
        root.markByHref("s");
        assertTrue(root.allMarked());
        assertFalse(node("u", false).allMarked());
    }

    @Test
    public void anOpenNodeShowsItsOpenIcon() {
        MyTreeNode folder = new MyTreeNode(0, "f", icon, openIcon, "f.html", "", "false");
        // The child gives the folder something to open, and getIcon then follows the open state.
        folder.firstChild = node("child", false);
        assertSame(icon, folder.getIcon());
        folder.toggle();
        assertSame(openIcon, folder.getIcon());
    }
}
