/*
 * Builds a tree out of linked nodes, where each node points to its first child, its next sibling
 * and its parent. Each node also holds a label, a link target, icons and display flags. Almost
 * every recursive method visits the node itself, then its first child, then its next sibling.
 * Called on a root, such a method therefore covers the root, every descendant and every later
 * sibling, in preorder. A first child whose href ends in ".dat" is treated specially: expandAll
 * will not descend past it, and findDatParent looks for it.
 */
package rentavia.tree;

import java.awt.Image;

import rentavia.definitions.Def;

public class MyTreeNode {
    public MyTreeNode nextSibling;
    public MyTreeNode firstChild;
    public MyTreeNode parent;
    public String label, href;
    String extra;
    Image icon, altIcon;
    /**
     * Stays -1 until setIndex assigns a position.
     */
    int index = -1;
    boolean expanded = false;
    public boolean marked = false, highlighted = false, autoExpand = false;
    int count;
    public int depth;

    /**
     * autoExpand must be non-null, because it is compared case-insensitively against Def.TRUE. Any
     * other value leaves the flag false.
     */
    public MyTreeNode(int depth, String label, Image icon,
            Image altIcon, String href, String extra, String autoExpand) {
	this.label = label;
	nextSibling = null;
	firstChild = null;
	this.icon = icon;
	this.altIcon = altIcon;
	count = 0;
	this.href = href;
	this.extra = extra;
	this.depth = depth;
	if (autoExpand.equalsIgnoreCase(Def.TRUE)) {
	    this.autoExpand = true;
	}
    }

    public String getHref() {
	return href;
    }
    public String getExtra() {
	return extra;
    }
    public void toggleHighlight() {
	highlighted = !highlighted;
    }
    void setIndex(int index) {
	this.index = index;
    }
    public int getIndex() {
	return index;
    }
    public boolean isExpanded() {
	return expanded;
    }
    public boolean isMarked() {
	return marked;
    }
    public void mark() {
	marked = true;
    }
    public boolean hasChild() {
	if (firstChild == null) {
	    return false;
	}
	return true;
    }
    /**
     * A leaf can never become expanded, so isExpanded is true only for nodes that have children.
     */
    public void expand() {
	if (hasChild()) {
	    expanded = true;
	}
    }
    public void collapse() {
	expanded = false;
    }

    /**
     * A node expands only when it has autoExpand set and its first child's href does not end in
     * ".dat". Descent into the children is also blocked by such a first child. Siblings are always
     * visited, whatever this node's children are.
     */
    public void expandAll() {
	if (firstChild != null && autoExpand
		&& !firstChild.getHref().endsWith(".dat")) {
	    expand();
	}
	if (firstChild != null && !firstChild.getHref().endsWith(".dat")) {
	    firstChild.expandAll();
	}
	if (nextSibling != null) {
	    nextSibling.expandAll();
	}
    }

    public void collapseAll() {
	collapse();
	if (firstChild != null) {
	    firstChild.collapseAll();
	}
	if (nextSibling != null) {
	    nextSibling.collapseAll();
	}
    }

    /**
     * Indentation is two spaces per level: for example, indent 3 prints 6 spaces. Children print
     * at indent + 1 and siblings at the same indent. A non-empty href wraps the label in an HTML
     * anchor.
     */
    public void print(int indent) {
	printIndent(indent);
	if (!href.equals(Def.EMPTY)) {
	    System.out.println("<A HREF=\"" + href + "\">" + label + "</A>");
	} else {
	    System.out.println(label);
	}
	if (firstChild != null) {
	    firstChild.print(indent + 1);
	}
	if (nextSibling != null) {
	    nextSibling.print(indent);
	}
    }

    /**
     * Children receive depth + 1 and siblings receive the same depth, so calling this on a root
     * renumbers the whole structure below it.
     */
    public void setDepth(int depth) {
	this.depth = depth;
	if (firstChild != null) {
	    firstChild.setDepth(depth + 1);
	}
	if (nextSibling != null) {
	    nextSibling.setDepth(depth);
	}
    }

    private void printIndent(int indent) {
	for (int ii = 0; ii < 2 * indent; ii++) {
	    System.out.print(' ');
	}
    }

    /**
     * Returns the first node, in preorder, whose first child's href ends in ".dat". Later children
     * are not checked. Returns null if no such node exists.
     */
    public MyTreeNode findDatParent() {
	MyTreeNode node = null;
	if (firstChild != null && firstChild.getHref().endsWith(".dat")) {
	    return this;
	}
	if (firstChild != null) {
	    node = firstChild.findDatParent();
	}
	if (node == null && nextSibling != null) {
	    return nextSibling.findDatParent();
	}
	return node;
    }

    /**
     * True only if this node, all its descendants and all its later siblings are marked. The
     * search stops at the first unmarked node it finds.
     */
    public boolean allMarked() {
	if (!marked) {
	    return false;
	}
	boolean all = true;
	if (firstChild != null) {
	    all = firstChild.allMarked();
	    if (!all) {
		return all;
	    }
	}
	if (nextSibling != null) {
	    all = nextSibling.allMarked();
	}
	return all;
    }

    public void toggle() {
	if (expanded) {
	    collapse();
	    return;
	}
	if (hasChild()) {
	    expand();
	}
    }

    /**
     * The alternate icon is used when the node is expanded and has one. It is also used when the
     * node is a highlighted leaf with a non-empty href; in that case the result is null if no
     * alternate icon was set.
     */
    public Image getIcon() {
	if ((expanded && altIcon != null) || (highlighted && !href
		.equalsIgnoreCase(Def.EMPTY) && !hasChild())) {
	    return altIcon;
	} else {
	    return icon;
	}
    }
    public void setAltIcon(Image image) {
	altIcon = image;
    }
    public void setIcon(Image icon) {
	this.icon = icon;
    }
    public String getLabel() {
	return label;
    }
    public void setLabel(String label) {
	this.label = new String(label);
    }

    /**
     * Marks every node with a matching href, not just the first one found.
     */
    public void markByHref(String href) {
	if (this.href.equals(href)) {
	    mark();
	}
	if (firstChild != null) {
	    firstChild.markByHref(href);
	}
	if (nextSibling != null) {
	    nextSibling.markByHref(href);
	}
    }

    /**
     * Returns the first match in preorder (self, then children, then siblings), or null.
     */
    public MyTreeNode findByLabelAndDepth(String label, int depth) {
	if (this.label.equals(label) && this.depth == depth) {
	    return this;
	}
	MyTreeNode node = null;
	if (firstChild != null) {
	    node = firstChild.findByLabelAndDepth(label, depth);
	}
	if (nextSibling != null && node == null) {
	    node = nextSibling.findByLabelAndDepth(label, depth);
	}
	return node;
    }

    public MyTreeNode findByHref(String href) {
	if (this.href.equals(href)) {
	    return this;
	}
	MyTreeNode node = null;
	if (firstChild != null) {
	    node = firstChild.findByHref(href);
	}
	if (nextSibling != null && node == null) {
	    node = nextSibling.findByHref(href);
	}
	return node;
    }

    /**
     * Returns the node whose next sibling has the given href, that is, the sibling just before it.
     * A first child is never anyone's nextSibling, so it cannot be found this way.
     */
    public MyTreeNode findBeforeHref(String href) {
	if (nextSibling != null && nextSibling.href.equals(href)) {
	    return this;
	}
	MyTreeNode node = null;
	if (firstChild != null) {
	    node = firstChild.findBeforeHref(href);
	}
	if (nextSibling != null && node == null) {
	    node = nextSibling.findBeforeHref(href);
	}
	return node;
    }
}
