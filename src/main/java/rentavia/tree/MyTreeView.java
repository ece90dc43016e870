package rentavia.tree;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import rentavia.definitions.Def;
import rentavia.definitions.OS;
import rentavia.io.IO;

public class MyTreeView extends Panel {
	private boolean initialized = false;
	public static final int MODE_CHILD = 0;
	public static final int MODE_SIBLING = 1;
	public static final int MODE_APPEND = 2;
	private boolean notifyRoot = false;
	private String baseUrl = null;
	private String currentPath = null;
	private String rootPath = null;
	private String imageDir = null;
	private String rootImageDir = null;
	private StringTokenizer tokenizer = null;
	private String defaultType = null;
	private MyTreeNode root = null;
	private MyTreeNode selected = null;
	private MyTreeNode lastDrawn = null;
	private MyTreeNode firstNode = null;
	private boolean drawBorder = true;
	Scrollbar vScroll;
	int topRow;
	int vScrollWidth;
	int vPageStep = 1;
	int leftOffset;
	Scrollbar hScroll;
	int leftScroll;
	int hScrollSize;
	int hPageStep = 1;
	private Image backgroundImage = null;
	private int nodeCount;
	private int viewableCount;
	private Color selectionColor;
	private Color selectionTextColor;
	private Color specialColor;
	private Color hoverColor;
	private int viewHeight;
	private int viewWidth;
	private int contentWidth;
	private boolean drawFrame;
	private Font font;
	int rowHeight;
	int boxSize;
	int iconPad;
	int textGap;
	int textDescent;
	private FontMetrics metrics;
	protected Image offscreen;
	protected Graphics offscreenGraphics;
	private Vector allNodes; // List of all nodes, used by flatten method.
	private Vector visibleNodes;
	Applet applet = null;
	MyTreeNode mouseNode;
	MyTreeNode lastMouseNode;
	MyTreeNode highlightNode;
	MyTreeNode markedNode;
	boolean hovering;
	boolean needsLayout = true;
	boolean forceLayout = false;
	boolean noGc = true;
	int gcCounter;
	int gcInterval = 10;
	int maxVisible = Def.DEFAULT_MAX_VISIBLE;

	/**
	 * Creates a new MyTreeView.
	 */
	public MyTreeView(String TreeURL) {
		// This constructor leaves applet null, so loadImage always returns null and no status is
		// shown. loadTree and loadStyles read applet parameters and cannot be used with it.
		applet = null;
		try {
			URL testURL = new URL(TreeURL);
			// baseUrl keeps only the protocol, the host and any port other than -1. A malformed
			// URL leaves baseUrl null.
			baseUrl = testURL.getProtocol() + "://" + testURL.getHost();
			int port = testURL.getPort();
			if (port == -1)
				return;
			baseUrl = baseUrl + ":" + Integer.toString(port);
		} catch (Exception e) {
		}
	}

	/**
	 * Konstruktor
	 * 
	 * Läser parameter och sätter standardvärden samt initierar listrutor och
	 * scrollrutor.
	 */
	public MyTreeView(Applet applet) {
		String temp, boolString, rowHeightString, numberString;
		URL testURL = null;
		String side = null;

		this.applet = applet;

		testURL = this.applet.getDocumentBase();
		baseUrl = testURL.getProtocol() + "://" + testURL.getHost();
		int port = testURL.getPort();
		if (port != -1)
			baseUrl = baseUrl + ":" + Integer.toString(port);

		vScrollWidth = Def.SCROLLBAR_WIDTH;
		hScrollSize = Def.SCROLLBAR_WIDTH;
		selectionColor = Color.blue;
		selectionTextColor = Color.white;
		viewHeight = 300;
		viewWidth = 300;
		iconPad = Def.ICON_PAD;
		textGap = Def.TEXT_GAP;
		textDescent = Def.TEXT_DESCENT;
		rootImageDir = Def.DEFAULT_IMAGE_DIR;

		temp = this.applet.getParameter(Def.PARAM_FRAME);
		if (temp == null)
			temp = Def.DEFAULT_FRAME;
		drawFrame = temp.trim().equalsIgnoreCase(Def.TRUE);

		rowHeightString = this.applet.getParameter(Def.PARAM_ROW_HEIGHT);
		if (rowHeightString == null)
			rowHeightString = Def.DEFAULT_ROW_HEIGHT;

		temp = this.applet.getParameter(Def.PARAM_MARK_ALL);
		if (temp == null)
			temp = Def.FALSE;
		notifyRoot = temp.trim().equalsIgnoreCase(Def.TRUE);

		boolString = this.applet.getParameter(Def.PARAM_BORDER);
		if (boolString == null)
			boolString = Def.TRUE;
		numberString = this.applet.getParameter(Def.PARAM_V_PAGE_STEP);
		if (numberString != null) {
			try {
				vPageStep = Integer.parseInt(numberString);
			} catch (NumberFormatException nfe) {
				System.err.println("Parameter \"" + Def.PARAM_V_PAGE_STEP
						+ "\" must be a number!");
				System.err.println(numberString + " is not a number!");
			}
		}
		numberString = this.applet.getParameter(Def.PARAM_H_PAGE_STEP);
		if (numberString != null) {
			try {
				hPageStep = Integer.parseInt(numberString);
			} catch (NumberFormatException nfe) {
				System.err.println("Parameter \"" + Def.PARAM_H_PAGE_STEP
						+ "\" must be a number!");
				System.err.println(numberString + " is not a number!");
			}
		}

		numberString = this.applet.getParameter(Def.PARAM_GC_INTERVAL);
		if (numberString == null)
			numberString = Def.DEFAULT_GC_INTERVAL;
		try {
			gcInterval = Integer.parseInt(numberString);
		} catch (NumberFormatException nfe) {
			System.err.println("Parameter \"" + Def.PARAM_GC_INTERVAL
					+ "\" must be a number!");
			System.err.println(numberString + " is not a number!");
		}

		numberString = this.applet.getParameter(Def.PARAM_MAX_VISIBLE);
		if (numberString != null) {
			try {
				maxVisible = Integer.parseInt(numberString);
			} catch (NumberFormatException nfe) {
				System.err.println("Parameter \"" + Def.PARAM_MAX_VISIBLE
						+ "\" must be a number!");
				System.err.println(numberString + " is not a number!");
			}
		}

		drawBorder = boolString.trim().equalsIgnoreCase(Def.TRUE);

		// A row height that is not a number throws out of the constructor. boxSize is half the row
		// height, so a row height of 16 gives 8.
		rowHeight = Integer.parseInt(rowHeightString.trim());
		boxSize = rowHeight / 2;

		side = this.applet.getParameter(Def.PARAM_LEFT_SCROLLBAR);

		if (side == null)
			side = Def.FALSE;

		// super.setLayout is needed because this class's own setLayout ignores every manager.
		super.setLayout(new BorderLayout());
		if (side.equalsIgnoreCase(Def.TRUE)) {
			vScroll = new Scrollbar(Scrollbar.VERTICAL);
			add("West", vScroll);
			// With the scrollbar on the left, every x position in drawing and hit testing is
			// shifted right by leftOffset.
			leftOffset = Def.SCROLLBAR_WIDTH;
		} else {
			vScroll = new Scrollbar(Scrollbar.VERTICAL);
			add("East", vScroll);
		}
		// The periodic System.gc calls in drawTree and loadTree only happen on these systems.
		if (OS.isWindows() || OS.isMac() || OS.isLinux())
			noGc = false;
		hScroll = new Scrollbar(Scrollbar.HORIZONTAL);
		add("South", hScroll);
	}

	public boolean mouseMove(Event evt, int x, int y) {
		// Rows are rowHeight pixels tall from the top of the view. With rowHeight 16, y 40 and
		// topRow 2 the pointer is on row 4.
		int row = (y / rowHeight) + topRow;
		try {
			// Past the last row the hover highlight is cleared. elementAt then throws for that
			// row, and the catch below ends handling, so the event still reaches super.
			if (row > viewableCount - 1) {
				if (highlightNode != null) {
					hovering = false;
					drawNode(highlightNode, (visibleNodes
							.indexOf(highlightNode) - topRow)
							* rowHeight, true);
					repaint();
				}
				lastMouseNode = null;
			}

			mouseNode = (MyTreeNode) visibleNodes.elementAt(row);

			FontMetrics metrics = offscreenGraphics.getFontMetrics();
			int level = mouseNode.getIndex();
			int stringWidth = (rowHeight / 2 + rowHeight + iconPad
					+ textGap + textDescent + metrics
					.stringWidth(mouseNode.label));

			// Same area as the click area in mouseDown, moved down by boxSize/2.
			if ((new Rectangle(rowHeight * level + rowHeight / 4
					- leftScroll + leftOffset,
					(row - topRow) * rowHeight + (boxSize / 2), stringWidth,
					rowHeight)).inside(x, y)) {
				// Redraws only when the pointer reaches another node or hovering was cleared, so
				// the highlight and status are not redrawn on every move.
				if (mouseNode != lastMouseNode || !hovering) {
					if (highlightNode != null) {
						hovering = false;
						drawNode(highlightNode, (visibleNodes
								.indexOf(highlightNode) - topRow)
								* rowHeight, true);
					}
					// Only nodes with a link get the hover color and show their label in the
					// status bar.
					if (!mouseNode.getHref().equalsIgnoreCase(Def.EMPTY)) {
						hovering = true;
						applet.showStatus(mouseNode.label);
						drawNode(mouseNode, (visibleNodes
								.indexOf(mouseNode) - topRow)
								* rowHeight, true);
					} else {
						applet.showStatus(Def.STATUS_DONE);
					}
					repaint();
					lastMouseNode = mouseNode;
				}

			} else {
				hovering = false;
				drawNode(mouseNode, (visibleNodes.indexOf(mouseNode) - topRow)
						* rowHeight, true);
				applet.showStatus(Def.STATUS_DONE);
				layoutTree();
				repaint();
				lastMouseNode = mouseNode;
			}
		} catch (Exception exception1) {
		}
		return super.mouseMove(evt, x, y);
	}

	public void setBackground(Color c) {
		super.setBackground(c);
		invalidate();
	}

	public Color getBackground() {
		return super.getBackground();
	}

	public void setForeground(Color c) {
		super.setForeground(c);
		invalidate();
	}

	public Color getForeground() {
		return super.getForeground();
	}

	public void setSelectedForeground(Color c) {
		selectionTextColor = c;
		invalidate();
	}

	public Color getSelectedForeground() {
		return selectionTextColor;
	}

	public void setSelectedBackground(Color c) {
		selectionColor = c;
		invalidate();
	}

	public Color getSelectedBackground() {
		return selectionColor;
	}

	public void setSpecialColor(Color c) {
		specialColor = c;
		invalidate();
	}

	public void setHoverColor(Color c) {
		hoverColor = c;
		invalidate();
	}

	public Color getSpecialColor() {
		return specialColor;
	}

	/**
	 * Add a new tree node
	 * 
	 * @param n
	 *            new tree node to add
	 * @param p
	 *            parent or sibling of new node
	 * @param mode
	 *            tells how nodes relate new node to parent or sibling
	 */
	public void addChildOrSibling(MyTreeNode n, MyTreeNode p, int mode) {
		if ((n == null) || (p == null))
			return;

		// Check if previous node exists in tree
		// If doesn't exist then don't add this node either
		if (!exists(p))
			return;

		// exists rebuilds the full node list on every call, so each add walks the whole tree.
		// MODE_APPEND places the node exactly as MODE_SIBLING does.
		switch (mode) {
		case MODE_CHILD:
			addChild(n, p);
			break;

		case MODE_SIBLING:
			addSibling(n, p);
			break;

		case MODE_APPEND:
			addSibling(n, p);
			break;
		}
	} // addChildOrSibling

	public void layoutIfNeeded() {
		if (needsLayout) {
			layoutTree();
			needsLayout = false;
		}
	}

	public MyTreeNode getRoot() {
		return root;
	}

	/**
	 * Returns the number of node
	 * 
	 * @return number of nodes
	 */
	public int getNodeCount() {
		return nodeCount;
	}

	/**
	 * Returns the number of viewable nodes
	 * 
	 * @return number of viewable nodes
	 */
	public int getViewableCount() {
		return viewableCount;
	}

	/**
	 * Decides if a node is viewable the number of viewable nodes can be lower
	 * than the number of total nodes
	 * 
	 * @param n
	 *            Node to check viewability of
	 * @return True if viewable
	 */
	boolean isViewable(MyTreeNode n) {
		int i;
		// Only the first viewableCount collected rows are searched, not the whole tree.
		int count = viewableCount;

		if (visibleNodes.size() < count)
			count = visibleNodes.size();

		for (i = 0; i < count; i++)
			try {
				if (n == visibleNodes.elementAt(i))
					return true;
			} catch (Exception exception) {
				System.out.println("Exception in viewable " + exception.toString());
			}
		return false;
	}

	/**
	 * Decides if a node is viewable the number of viewable nodes can be lower
	 * than the number of total nodes
	 * 
	 * @param Name
	 *            Node to check viewability of
	 * @return True if viewable
	 */
	boolean isViewableName(String Name) {
		int i;
		MyTreeNode node = null;

		if (Name == null)
			return false;
		for (i = 0; i < viewableCount; i++) {
			try {
				node = (MyTreeNode) visibleNodes.elementAt(i);
				if (node.label != null)
					if (Name.equals(node.label))
						return true;
			} catch (Exception exception) {
				System.out.println("Exception in viewable 2" + exception.toString());
			}
		}
		return false;
	}

	/**
	 * Decides if a node exists The number of nodes can be lower than the
	 * number of total nodes
	 * 
	 * @param n
	 *            Node to check existence of
	 * @return True if exists
	 */
	public boolean exists(MyTreeNode n) {
		// Collect list of nodes
		flatten();
		// Check if node exists
		int i;
		try {
			for (i = 0; i < nodeCount; i++)
				if (n == allNodes.elementAt(i))
					return true;
		} catch (Exception exception) {
			System.out.println("Exception in exists " + exception.toString());
		}
		return false;
	}

	public boolean existsName(String Name) {
		int i;
		MyTreeNode node = null;

		// Collect list of nodes
		flatten();

		if (Name == null)
			return false;

		// Check if node exists
		for (i = 0; i < nodeCount; i++) {
			try {
				node = (MyTreeNode) allNodes.elementAt(i);
				if (node.label != null)
					if (Name.equals(node.label))
						return true;
			} catch (Exception exception) {
				System.out.println("Exception in exists 2 " + exception.toString());
			}
		}
		return false;
	}

	/**
	 * Sets the root node of the display tree, or appends the node as a
	 * sibling of the root if a root already exists
	 * 
	 * @param node
	 *            Node to set as root
	 */
	public void setRoot(MyTreeNode node) {
		// A second root becomes a sibling of the first, giving several top-level entries.
		if (root == null) {
			root = node;
			selected = root;
			nodeCount = 1;
		} else
			addSibling(node, root);
	}

	/**
	 * Adds node as youngest child to parent Children are arranged in order of
	 * add time
	 * 
	 * @param dNode
	 *            Node to add
	 * @param mNode
	 *            Parent node to where to add dNode
	 */
	void addChild(MyTreeNode dNode, MyTreeNode mNode) {
		// The parent's count grows on both paths. A new node always joins the end of the child
		// list.
		if (mNode.firstChild == null) { // Parent has no children, add as first child
			mNode.firstChild = dNode;
			dNode.parent = mNode;
			nodeCount++;
		} else // Parent has child, find it's child ...
			addSibling(dNode, mNode.firstChild); // ... and add to it's list of siblings
		mNode.count++;
	}

	/**
	 * Adds node as sibling to mNode sbNode is added to the last sibling of
	 * mNode
	 * 
	 * @param sbNode
	 *            Node to add
	 * @param mNode
	 *            Node to whose sibling add sbNode
	 */
	void addSibling(MyTreeNode sbNode, MyTreeNode mNode) {
		// Appends at the end of mNode's sibling chain, so the order of adding is the display
		// order. The new node takes the parent of the last sibling, which is null at top level.
		MyTreeNode prev = mNode;

		// Find last sibling node
		while (prev.nextSibling != null)
			prev = prev.nextSibling;

		// Connect sbNode to last siblings sibling
		prev.nextSibling = sbNode;

		// sbNode gets the same parent as the last sibling
		sbNode.parent = prev.parent;
		nodeCount++;
	}

	/**
	 * Lists the relations between nodes
	 * 
	 * All nodes are first put into one list.
	 */
	private void flatten() {
		// Rebuilds allNodes and nodeCount from root on each call, setting each node's index to its
		// depth with the root at 0.
		nodeCount = 0;

		allNodes = new Vector();

		if (root != null) {
			root.index = 0;
			flattenNode(root);
		}
	}

	private void flattenNode(MyTreeNode node) {
		nodeCount++;

		allNodes.addElement(node);

		if (node.firstChild != null) {
			node.firstChild.index = node.index + 1;
			flattenNode(node.firstChild);
		}

		if (node.nextSibling != null) {
			node.nextSibling.index = node.index;
			flattenNode(node.nextSibling);
		}
	}

	private void computeViewable() {
		// Uses nodeCount from the last flatten or add. With no nodes, visibleNodes stays empty.
		visibleNodes = new Vector(nodeCount);

		if (nodeCount < 1) {
			viewableCount = 0;
			return;
		}

		root.index = 0;

		contentWidth = collectVisible(root, leftOffset);

		viewableCount = visibleNodes.size();
	}

	/**
	 * Collect the visible nodes of the tree in one vector and compute the
	 * widest row
	 * 
	 * 
	 * @param node -
	 *            Go through tree from this node
	 * @param currentWidth -
	 *            Keep track of max width
	 * @return max width found
	 */
	private int collectVisible(MyTreeNode node, int currentWidth) {
		int childWidth;
		int siblingWidth;

		if (node == null)
			return 0;

		visibleNodes.addElement(node);

		// Before the panel has a graphics context, only the start node is collected and no width
		// is measured. The recursion into children and siblings happens only in this branch.
		Graphics g = getGraphics();

		if (g != null) {
			// Compute stringWidth if there is need to do so
			g.setFont(font);

			FontMetrics metrics = g.getFontMetrics();
			// Indent row before text in label
			int tempValue = ((node.index + 1) * rowHeight + rowHeight
					+ textGap);

			// Add width of text to indent width
			childWidth = tempValue + metrics.stringWidth(node.label); 

			// Keep previous max if it is greater
			if (childWidth < currentWidth) 

				// Remember biggest width
				childWidth = currentWidth; 

			// Identical comments as previous 3 lines
			siblingWidth = tempValue + metrics.stringWidth(node.label); 
			if (siblingWidth < currentWidth)
				siblingWidth = currentWidth;

			// Child nodes	
			if (node.isExpanded()) { 
				node.firstChild.index = node.index + 1;
				childWidth = collectVisible(node.firstChild, childWidth);
			}

			// Sibling nodes
			if (node.nextSibling != null) { 
				node.nextSibling.index = node.index;
				siblingWidth = collectVisible(node.nextSibling, siblingWidth);
			}
			if (childWidth > siblingWidth)
				return childWidth;
			else
				return siblingWidth;
		} else
			return currentWidth;

	}

	public boolean handleEvent(Event evt) {
		if (evt.target == vScroll) {
			if (evt.arg == null)
				return false;
			if (topRow != ((Integer) evt.arg).intValue()) {
				// Moves vPageStep-1 rows beyond the scrollbar's own value, in the direction of
				// change. With vPageStep 3, going from 5 to 6 sets topRow to 8. Only the lower
				// bound is clamped here.
				int temp = ((Integer) evt.arg).intValue();
				if (temp < topRow)
					topRow = temp - (vPageStep - 1);
				else
					topRow = temp + (vPageStep - 1);
				if (topRow < 0)
					topRow = 0;
				layoutTree();
			}
		} else if (evt.target == hScroll) {
			if (evt.arg == null)
				return false;
			if (leftScroll != ((Integer) evt.arg).intValue()) {
				int temp = ((Integer) evt.arg).intValue();
				if (temp < leftScroll)
					leftScroll = temp - (hPageStep - 1);
				else
					leftScroll = temp + (hPageStep - 1);
				if (leftScroll < 0)
					leftScroll = 0;
				layoutTree();
			}
		}
		return super.handleEvent(evt);
	}

	public boolean keyDown(Event evt, int key) {
		MyTreeNode node = null;
		String urlString;
		int location;

		// location is -1 when the selected node is not among the visible rows.
		location = visibleNodes.indexOf(selected);

		switch (key) {
		case Event.ENTER:
			requestFocus();
			break;

		case Event.LEFT:
			// Collapse an expanded node, otherwise fall through and move up
			if (selected.isExpanded()) {
				selected.toggle();
				layoutTree();
				break;
			}

		// Moving onto a node with a link also marks it and opens it, as a click does.
		case Event.UP:
			if (location > 0) {
				location--;
				node = (MyTreeNode) visibleNodes.elementAt(location);
				selectNode(node, true);
				urlString = node.getHref();
				if (!urlString.equalsIgnoreCase(Def.EMPTY)) {
					node.mark();
					if (notifyRoot)
						getRoot().markByHref(node.getHref());
					try {
						applet.getAppletContext().showDocument(
								new URL(node.getHref()), node.getExtra());
					} catch (Exception e) {
						System.out.println("MYTreeView:mouseDown excetion " + e.toString());
					}
				}
				requestFocus();
			}
			break;

		case Event.RIGHT:
			// Expand a collapsed node, otherwise fall through and move down
			if (selected.hasChild() && !selected.isExpanded()) {
				loadChildren(selected);
				selected.toggle();
				layoutTree();
				break;
			}
			// An expanded node with children falls through to DOWN. A node without children does
			// nothing.
			if (!selected.hasChild())
				break;

		case Event.DOWN:
			if (location < viewableCount - 1) {
				location++;
				if (location >= 0) {
					node = (MyTreeNode) visibleNodes.elementAt(location);
					selectNode(node, true);
					urlString = node.getHref();
					if (!urlString.equalsIgnoreCase(Def.EMPTY)) {
						node.mark();
						if (notifyRoot)
							getRoot().markByHref(node.getHref());
						try {
							applet.getAppletContext().showDocument(
									new URL(node.getHref()), node.getExtra());
						} catch (Exception e) {
							System.out.println("MYTreeView:mouseDown excetion " + e.toString());
						}
					}
					requestFocus();
				}
			}
			break;
		}
		// Every key leads to a full relayout. false is returned, so the event is never reported as
		// consumed.
		layoutTree();
		return false;
	}

	/**
	 * A mouse event occured in applet viewport
	 * 
	 * Side effects What shall happen depends if the user clicked on a text
	 * label, or if the mouse pressed on the tree icon
	 * 
	 * @param evt
	 *            Event got from viewport
	 * @param x
	 *            Mouse cursor x coordinate of press
	 * @param y
	 *            Mouse cursor y coordinate of press
	 * @returns true if the event was "consumed"
	 * 
	 * Note: This method returns true if an event is consumed If the event isn't
	 * consumed handleEvent gets the event
	 */
	public boolean mouseDown(Event evt, int x, int y) {
		int level;
		MyTreeNode node;
		String urlString;
		int stringWidth;
		// Same row mapping as in mouseMove.
		int row = (y / rowHeight) + topRow;
		requestFocus(); // keys go to the view after a click

		if (row > viewableCount - 1)
			return false;

		node = (MyTreeNode) visibleNodes.elementAt(row);
		level = node.getIndex();

		FontMetrics metrics = offscreenGraphics.getFontMetrics();

		// The clickable width covers the box area, the icon column, the gaps and the label text.
		// It starts at the left edge of the expand box.
		stringWidth = (rowHeight / 2 + rowHeight + iconPad
				+ textGap + textDescent + metrics
				.stringWidth(node.label));

		// Mouse was not clicked inside the row's clickable area
		if (!(new Rectangle(rowHeight * level + rowHeight / 4 - leftScroll
				+ leftOffset, (row - topRow) * rowHeight, stringWidth,
				rowHeight)).inside(x, y))
			return true;

		// Assume that mouse was clicked on a text label right now
		boolean insideIcon = true;

		// Mouse was clicked on tree icon, shall be followed by close or open of
		// sub tree
		if ((new Rectangle(rowHeight * level + rowHeight / 4 - leftScroll
				+ leftOffset, (row - topRow) * rowHeight, boxSize, rowHeight))
				.inside(x, y)) {
			insideIcon = false; // Box was clicked, not the label

			// Only allow anything if the node has children or nodes may be
			// loaded
			if (node.hasChild()) {
				// Children stored in a subtree file are read before the toggle, so the expanded
				// node shows them.
				loadChildren(node);
				node.toggle();
				selectNode(node, false);
				layoutTree();
				// Computes the location and width of text label used when
				// clicking on tree text. Label is part of clickable rectangle.
			} else if ((new Rectangle(rowHeight * level
					+ rowHeight / 4 - leftScroll + leftOffset + boxSize
					+ iconPad, // A blank area is skipped after the icon
					(row - topRow) * rowHeight, rowHeight + rowHeight / 4,
					rowHeight)).inside(x, y)) {
				insideIcon = true;
			}
		}
		if (insideIcon) { // Mouse clicked on clickable text label
			selectNode(node, true);
			urlString = node.getHref();
			if (!urlString.equalsIgnoreCase(Def.EMPTY)) {
				node.mark();
				if (notifyRoot)
					getRoot().markByHref(node.getHref());
				try {
					applet.getAppletContext().showDocument(
							new URL(node.getHref()), node.getExtra());
				} catch (Exception e) {
					System.out.println("MYTreeView:mouseDown excetion " + e.toString());
				}
			}
			layoutTree();
			return true;
		}
		return true;
	}

	/**
	 * Adds (loads) a tree under a node. This is needed when a user unfolds a
	 * node whose first child links to a ".dat" file.
	 * 
	 * The file is read as a list of tokens: first the image directory, then
	 * for each node: level, title, path, type, imageUrl, imageUrlSelected,
	 * autoExpand. Deeper nodes are added as children, nodes on the same level as
	 * siblings.
	 * 
	 * @param node
	 *            Node to load children to
	 */
	public void loadChildren(MyTreeNode node) {
		String nodeContent;
		MyTreeNode head;

		// Only load when the first child links to a ".dat" file
		if ((node.firstChild != null)
				&& (node.firstChild.getHref().endsWith(".dat")))
		{
			if (applet != null)
				applet.showStatus(Def.STATUS_LOADING_SUBTREE);

			// Constructs the path to where to look for images and links
			String url = node.firstChild.getHref();
			int lastSlash = url.lastIndexOf("/");

			currentPath = url.substring(0, lastSlash + 1);

			nodeContent = readFile(node.firstChild.getHref());

			if (!nodeContent.equals(Def.EMPTY)) {
				tokenizer = new StringTokenizer(nodeContent, IO.fieldDelimiters());

				imageDir = tokenizer.nextToken().trim();

				head = readNode();
				MyTreeNode first = head;

				node.firstChild = null;

				// Level of tree of children is one above level of parent
				node.depth = head.depth - 1;

				while (head != null) {
					head = loadSiblings(node, head);
				}

				// As in parseTree, expandAll is only applied in applet mode.
				if (applet != null) {
					first.expandAll();
					applet.showStatus(Def.STATUS_DONE);
				}
			} else {
				node.firstChild = null;
			}
		}
		return;
	}

	/**
	 * Returns the last selected node
	 */
	public MyTreeNode getSelectedNode() {
		return selected;
	}

	/**
	 * Returns the selected text
	 * 
	 * May return null if the node doesn't exist
	 */
	public String getSelectedText() {
		if (selected == null) {
			return null;
		}
		return selected.getLabel();
	}

	/**
	 * If different from last selected, make this node the selected
	 */
	private void selectNode(MyTreeNode node, boolean click) {
		if (node == selected)
			return;

		MyTreeNode oldSelection = selected;

		// Only a click on a linked node moves the highlight mark. markedNode is the one node whose
		// highlight is toggled on, so the old one is toggled back first.
		if (click)
			if (!node.getHref().equalsIgnoreCase(Def.EMPTY)) {
				if (markedNode != null)
					markedNode.toggleHighlight();
				node.toggleHighlight();
				markedNode = node;
			}

		selected = node;

		// Both the old and the new selection are redrawn, so the selection background moves.
		drawNode(oldSelection, (visibleNodes.indexOf(oldSelection) - topRow)
				* rowHeight, true);
		drawNode(node, (visibleNodes.indexOf(node) - topRow) * rowHeight, true);

		int index = visibleNodes.indexOf(selected);

		// Scrolls one row at a time. With viewHeight 300 and rowHeight 16, (300-8)/16 gives 18
		// usable rows from topRow.
		if (index < topRow) {
			topRow--;
			vScroll.setValue(topRow);
			layoutTree();
		} else if (index >= topRow + (viewHeight - rowHeight / 2) / rowHeight) {
			topRow++;
			vScroll.setValue(topRow);
			layoutTree();
		} else {
			repaint();
		}
	} // selectNode

	/**
	 * Repaints without clearing the background first
	 */
	public void update(Graphics g) {
		// The background is not cleared first, because paint copies the whole offscreen image over
		// the area.
		paint(g);
	}

	/**
	 * Listen to if treeviews size have been changed
	 */
	public void paint(Graphics g) {
		Dimension size = size();
		// reshape sets forceLayout, so the first paint after a resize lays out again even when the
		// stored size already matches.
		if (size.width != viewWidth || size.height != viewHeight || forceLayout) {
			forceLayout = false;
			layoutTree();
		}
		if (offscreen != null) {
			g.drawImage(offscreen, 0, 0, this);
		}
	}

	/**
	 * Prepares tree to be drawn to drawing board
	 */
	public void layoutTree() {
		computeViewable();

		// The vertical scrollbar appears once the rows do not fit: with viewHeight 300 and
		// rowHeight 16, that is more than 18 rows. viewWidth loses the bar width while the bar
		// shows and gets it back when hidden. Hiding also resets topRow to 0.
		if (viewableCount > ((viewHeight - 10) / rowHeight)) {
			vScroll.setValues(topRow, viewHeight / rowHeight, 0, viewableCount);
			vScroll.setPageIncrement(vPageStep);
			vScrollWidth = Def.SCROLLBAR_WIDTH;
			viewWidth -= vScrollWidth;
			getParent().repaint();
			vScroll.show();
		} else {
			vScroll.hide();
			viewWidth += vScrollWidth;
			vScrollWidth = 0;
			topRow = 0;
		}

		// The horizontal scrollbar appears when the widest row plus a 10 pixel margin exceeds the
		// width. Its range is viewWidth with a half-width thumb, whatever contentWidth is.
		if (contentWidth + 10 > viewWidth) {
			hScroll.setValues(leftScroll, viewWidth / 2, 0, viewWidth);
			hScroll.setPageIncrement(viewWidth / 10);
			hScroll.setLineIncrement(viewWidth / 10);
			hScrollSize = Def.SCROLLBAR_WIDTH;
			viewHeight -= hScrollSize;
			getParent().repaint();
			hScroll.show();
		} else {
			hScroll.hide();
			viewHeight += hScrollSize;
			hScrollSize = 0;
			leftScroll = 0;
		}

		// layout places the scrollbars whose visibility just changed before the tree is drawn.
		layout();

		drawTree();

		repaint();
	}

	/**
	 * Paints the tree
	 */
	public void drawTree() {
		int nodeLevel;
		MyTreeNode currentNode;
		int numVisible;

		int xIndent;
		int yIndent;
		int current;
		int verticalLinePos;
		int target;

		Dimension s = size();
		// Redraws board if necessary

		if ((s.width != viewWidth) || (s.height != viewHeight)
				|| offscreenGraphics == null) {
			try {
				offscreen = createImage(s.width, s.height);
			} catch (Exception exception1) {
				System.out.println("DrawTree Exception caught " + exception1.toString());
			}

			if (offscreenGraphics != null)
				offscreenGraphics.dispose();

			if (offscreen != null)
				offscreenGraphics = offscreen.getGraphics();

			viewWidth = s.width;
			viewHeight = s.height;
		}

		if (offscreenGraphics != null) {
			offscreenGraphics.setFont(font);
			metrics = offscreenGraphics.getFontMetrics();
			// Clear drawing 'board'
			offscreenGraphics.setColor(getBackground());

			if (backgroundImage != null) {
				// Tiles the background image from the top-left corner over the whole area.
				for (int x = 0; x < s.width; x += backgroundImage
						.getWidth(this)) {
					for (int y = 0; y < s.height; y += backgroundImage
							.getHeight(this)) {
						offscreenGraphics
								.drawImage(
										backgroundImage,
										x,
										y,
										backgroundImage.getWidth(this),
										backgroundImage.getHeight(this),
										Color.black, this);
					}
				}
				repaint();
			} else {
				offscreenGraphics.fillRect(0, 0, viewWidth, viewHeight);
			}

			// Rows from topRow that fit the height, limited to the number of collected rows.
			numVisible = topRow + viewHeight / rowHeight;
			if (numVisible > viewableCount)
				numVisible = viewableCount;
			if (viewableCount > visibleNodes.size())
				numVisible = visibleNodes.size();

			// Draw all view-able nodes
			for (int i = topRow; i < numVisible; i++) {
				nodeLevel = 1;
				currentNode = (MyTreeNode) visibleNodes.elementAt(i);
				xIndent = rowHeight * (currentNode.index + nodeLevel)
						- leftScroll + leftOffset;
				yIndent = (i - topRow) * rowHeight;

				offscreenGraphics.setColor(getForeground());

				// Draw edges from node
				// Draw siblings from node
				if (currentNode.nextSibling != null) {
					current = visibleNodes.indexOf(currentNode.nextSibling) - i;

					if (current > numVisible)
						current = numVisible;

					drawDotted(xIndent - rowHeight / 2,
							yIndent + rowHeight / 2, xIndent - rowHeight / 2,
							(yIndent + rowHeight / 2 + current * rowHeight));
				}

				// Check if there is a previous sibling above the visible area
				for (int j = 0; j < i; j++) {
					if (((MyTreeNode) visibleNodes.elementAt(j)).nextSibling == currentNode)
						if (j < topRow)
							drawDotted(xIndent - rowHeight / 2, 0,
									xIndent - rowHeight / 2, yIndent
											+ rowHeight / 2);
				}

				// Draw children from node
				if (currentNode.isExpanded()) {
					drawDotted(xIndent + rowHeight / 2, yIndent + rowHeight,
							xIndent + rowHeight / 2, yIndent + rowHeight
									+ rowHeight / 2);
				}

				offscreenGraphics.setColor(getForeground());

				// Draw horizontal line from node
				drawDotted(xIndent - rowHeight / 2, yIndent + rowHeight / 2,
						xIndent + rowHeight / 2, yIndent + rowHeight / 2);

				// Draw clickable box

				if (currentNode.hasChild()) {
					// The box sits a quarter row into the level's column. With rowHeight 16 and
					// index 2 it starts at x 36 before scrolling and offset. The horizontal stroke
					// is the minus; a collapsed node also gets the vertical stroke, making a plus.
					target = rowHeight * currentNode.index + rowHeight / 4
							- leftScroll + leftOffset;
					offscreenGraphics.setColor(getBackground());
					offscreenGraphics.fillRect(target, yIndent + boxSize / 2,
							boxSize, boxSize);

					offscreenGraphics.setColor(getForeground());
					offscreenGraphics.drawRect(target, yIndent + boxSize / 2,
							boxSize, boxSize);

					offscreenGraphics.drawLine(target + 2, yIndent
							+ rowHeight / 2, target + boxSize - 2, yIndent
							+ rowHeight / 2);

					if (!currentNode.isExpanded()) {
						verticalLinePos = rowHeight * currentNode.index
								+ rowHeight / 2 - leftScroll + leftOffset;

						offscreenGraphics.drawLine(verticalLinePos, yIndent
								+ boxSize / 2 + 2, verticalLinePos, yIndent
								+ boxSize / 2 + boxSize - 2);
					}
				}
				Image img = currentNode.getIcon();
				if (img != null) {
					offscreenGraphics.drawImage(img, xIndent + iconPad,
							yIndent, this);
				}

				if (currentNode.label != null) {
					drawNode(currentNode, yIndent, currentNode == selected);
				}
			} // for node
			offscreenGraphics.setColor(getForeground());
			if (drawFrame)
				offscreenGraphics.drawRect(0, 0, viewWidth - 1, viewHeight - 1);
		} // if (offscreenGraphics != null)

		// A garbage collection is requested every gcInterval draws, and only when noGc is false.
		if (!noGc) {
			gcCounter++;
			if (gcCounter == gcInterval) {
				System.gc();
				gcCounter = 0;
			}
		}
	}

	private void drawNode(MyTreeNode node, int yIndent, boolean forced) {
		int nodeLevel = 1;
		Color fore;
		Color back;
		// Text starts one row to the right of the icon column. With index 1, rowHeight 16 and
		// textGap 4 that is x 52 before scrolling. The baseline sits textDescent above the bottom
		// of the row.
		int xIndent = (node.index + nodeLevel) * rowHeight + rowHeight
				+ textGap - leftScroll + leftOffset;

		offscreenGraphics.setFont(font);

		if (node == selected) {
			fore = selectionTextColor;
			back = selectionColor;
			lastDrawn = node;
			// The selection background is only filled when forced. drawTree passes true for the
			// selected node.
			if (forced) {
				offscreenGraphics.setColor(back);
				offscreenGraphics
						.fillRect(xIndent - 1, yIndent + 1,
								metrics.stringWidth(node.label) + 4,
								rowHeight - 1);
			}
		} else {
			if (hovering) {
				fore = hoverColor;
				lastDrawn = node;
				highlightNode = node;
			} else if (node.isMarked())
				fore = getSpecialColor();
			else
				fore = getForeground();
			back = getBackground();
		}
		// hovering applies to a single drawNode call and is cleared after drawing. highlightNode
		// lets mouseMove redraw that node plain later.
		if (hovering) {
			if (drawBorder)
				drawBevel(true, (xIndent - 1 - rowHeight - textGap),
						yIndent, (metrics.stringWidth(node.label) + 4 + rowHeight + textGap),
						rowHeight + 1);
			hovering = false;
		}
		offscreenGraphics.setColor(fore);
		// Draw text, this is left-justified
		offscreenGraphics.drawString(node.label, xIndent, yIndent
				+ rowHeight - textDescent);
	}

	/**
	 * Draw 3D bevel
	 */
	private void drawBevel(boolean up, int x, int y, int w, int h) {
		Color inner;
		Color bk = getBackground();
		Color lColour = bk.brighter();
		Color dColour = bk.darker();
		int i;
		int bevelSize = 1;

		// Light top and left edges with dark bottom and right edges make the box look raised. up
		// false swaps them.
		if (up)
			inner = lColour;
		else
			inner = dColour;

		offscreenGraphics.setColor(inner);

		for (i = 0; i < bevelSize; i++) {
			offscreenGraphics.drawLine(x + i, y + i, x + w - 1 - i, y + i);

			offscreenGraphics.drawLine(x + i, y + i, x + i, y + h - 1 - i);
		}

		if (up)
			inner = dColour;
		else
			inner = lColour;
		offscreenGraphics.setColor(inner);

		for (i = 0; i < bevelSize; i++) {
			offscreenGraphics.drawLine(x + i, y + h - 1 - i, x + w - 1 - i, y
					+ h - 1 - i);
			offscreenGraphics.drawLine(x + w - 1 - i, y + h - 1 - i, x + w - 1
					- i, y + i);
		}
		offscreenGraphics.setColor(bk);
	}

	/**
	 * Draw dashed or dotted line
	 */
	private void drawDotted(int xStart, int yStart, int xEnd, int yEnd) {
		// Draws every second pixel from start toward end, and draws nothing when start is past
		// end. Lines with equal y are stepped along x, all others along y.
		if (yStart == yEnd) {
			for (int i = xStart; i < xEnd; i += 2)
				offscreenGraphics.drawLine(i, yStart, i, yEnd);
		} else {
			for (int i = yStart; i < yEnd; i += 2)
				offscreenGraphics.drawLine(xStart, i, xEnd, i);
		}
	}

	/**
	 * Returns the 1st index into a text from 0 that is not a space
	 * 
	 * Returns -1 if the text doesn't start with a space or if all characters
	 * are spaces
	 */
	private int firstNonSpaceIndex(String s) {
		int length;
		length = s.length();

		// Returns -1 when the first character is not a space, and also when every character is a
		// space. For "  a" it returns 2. An empty string throws.
		if (s.charAt(0) != ' ')
			return -1;

		for (int i = 1; i < length; i++) {
			if (s.charAt(i) != ' ')
				return i;
		}
		return -1;
	}

	/**
	 * Resizes
	 * 
	 * Marks forceLayout with true
	 */
	public void reshape(int x, int y, int width, int height) {
		viewWidth = width;
		viewHeight = height;

		// forceLayout makes the next paint lay out for the new size.
		super.reshape(x, y, viewWidth, viewHeight);

		forceLayout = true;
	}

	public synchronized Dimension minimumSize() {
		return new Dimension(50, 50);
	}

	/*
	 * Ignores layout managers set from outside
	 */
	public void setLayout(LayoutManager mgr) {
	}

	/*
	 * Reads tree style from applet parameters and sets colors accordingly
	 */
	public void loadStyles() {
		String temp = Def.EMPTY;

		temp = applet.getParameter(Def.PARAM_BG_COLOR);
		if (temp == null)
			temp = Def.DEFAULT_BG_COLOR;
		setBackground(IO.toColor(temp));

		temp = applet.getParameter(Def.PARAM_FG_COLOR);
		if (temp == null)
			temp = Def.DEFAULT_FG_COLOR;
		setForeground(IO.toColor(temp));

		temp = applet.getParameter(Def.PARAM_SELECTED_BG_COLOR);
		if (temp == null)
			temp = Def.DEFAULT_SELECTED_BG_COLOR;
		setSelectedBackground(IO.toColor(temp));

		temp = applet.getParameter(Def.PARAM_SELECTED_FG_COLOR);
		if (temp == null)
			temp = Def.DEFAULT_SELECTED_FG_COLOR;
		setSelectedForeground(IO.toColor(temp));

		temp = applet.getParameter(Def.PARAM_VISITED_COLOR);
		if (temp == null)
			temp = Def.DEFAULT_VISITED_COLOR;
		setSpecialColor(IO.toColor(temp));

		temp = applet.getParameter(Def.PARAM_HOVER_COLOR);
		if (temp == null)
			temp = Def.DEFAULT_HOVER_COLOR;
		setHoverColor(IO.toColor(temp));
	}

	/*
	 * Sets the font used for the tree
	 */
	public void setTreeFont(Font f) {
		font = f;
		setFont(font);
	}

	public MyTreeNode loadSiblings(MyTreeNode parent, MyTreeNode head) {
		MyTreeNode runner;

		// Reads the token stream recursively. A node deeper than parent becomes its child and one
		// at the same depth becomes its sibling. A shallower node is returned unplaced, so a
		// caller higher up can attach it. Each placed node is the parent for the next node read.
		while (tokenizer.hasMoreTokens() && head != null) {
			// Adds child (readNode at start of routine reads 1st node in list)
			if (head.depth > parent.depth)
				addChildOrSibling(head, parent, MyTreeView.MODE_CHILD);
			// Adds siblings
			else if (head.depth == parent.depth)
				addChildOrSibling(head, parent, MyTreeView.MODE_SIBLING);
			// Has met next parent
			else
				return head;

			runner = readNode();

			// The next node is placed relative to the node just added
			if (runner != null)
				head = loadSiblings(head, runner);
			else
				return null;
		}

		// Adds siblings when has reached last element
		if (head != null) {
			// The last node of the stream is placed here, because the loop above ends as soon as
			// the tokenizer is empty.
			if (head.depth > parent.depth)
				addChildOrSibling(head, parent, MyTreeView.MODE_CHILD);
			else if (head.depth == parent.depth)
				addChildOrSibling(head, parent, MyTreeView.MODE_SIBLING);
			else
				return head;
		}

		return null;
	}

	public MyTreeNode readNode() {
		int nodeLevel;
		String title, path, type, imageUrl, imageUrlSelected, autoExpand;

		try {
			// Each node takes seven tokens in this order. If a token is missing or the level is
			// not a number, null is returned and loading of the file stops there.
			nodeLevel = Integer.parseInt(tokenizer.nextToken().trim());

			title = tokenizer.nextToken().trim();

			path = tokenizer.nextToken().trim();

			type = tokenizer.nextToken().trim();

			imageUrl = tokenizer.nextToken().trim();

			imageUrlSelected = tokenizer.nextToken().trim();

			autoExpand = tokenizer.nextToken().trim();

			return createNode(nodeLevel, title, path, type, imageUrl,
					imageUrlSelected, autoExpand);
		} catch (NoSuchElementException exception3) {
			System.out.println("MyTreeView:loadParameters Parameter Error " + exception3.toString());
		} catch (Exception e) {
			System.out.println("MyTreeView:loadParameters Parameter Error " + e.toString());
		}
		return null;
	}

	public MyTreeNode createNode(int nodeLevel, String title, String path,
			String type, String imageUrl, String imageUrlSelected, String autoExpand) {
		Image img = loadImage(imageUrl, 0);
		Image img2 = loadImage(imageUrlSelected, 0);

		// If path is complete, use it
		String url2 = path;
		// Empty paths, http, mailto and anchor links and paths starting with Def.SLASH are kept.
		// Only the Def.SLASH ones get baseUrl in front. Any other path is taken as relative to the
		// directory of the file being read.
		if (path.equalsIgnoreCase(Def.EMPTY)
				|| path.startsWith(Def.HTTP)
				|| path.startsWith(Def.MAILTO)
				|| path.startsWith(Def.SLASH)
				|| path.equalsIgnoreCase(Def.ANCHOR)) {
			if (path.startsWith(Def.SLASH)) {
				url2 = baseUrl + path;
			}
		} else {
			url2 = currentPath + path;

			if (url2.startsWith(Def.FILE_URL)) {
				// A file URL followed by two backslashes has them replaced by a single "/".
				if (url2.charAt(Def.FILE_URL.length()) == '\\'
						&& url2.charAt(Def.FILE_URL.length() + 1) == '\\') {
					String map = Def.FILE_URL + "/";
					url2 = map + url2.substring(Def.FILE_URL.length() + 2);
				}
			}
		}

		url2 = normalizePath(url2);

		// An empty type falls back to the target set in loadTree, or to Def.DEFAULT_TARGET after
		// reloadTree.
		if (type.equals(Def.EMPTY))
			type = defaultType;

		return new MyTreeNode(nodeLevel, title, img, img2, url2, type, autoExpand);
	}

	private String normalizePath(String path) {
		int doted;
		String s1, s2, more;

		int start = 0;
		more = path;
		for (;;) {
			doted = more.indexOf("..", start);
			if (doted == -1)
				break;
			// Removes the segment in front of each "..". The search starts at doted-3 so it skips
			// the separator just before "..". With Def.SLASH as separator, "a/b/c/../d" gives s1
			// "a/b" and s2 "/d", so the result is "a/b/d". The scan starts again from 0 after each
			// removal.
			s1 = more.substring(0, more.lastIndexOf(Def.SLASH, doted - 3));
			s2 = more.substring(doted + 2);
			more = s1 + s2;
			start = 0;
		}
		return more;
	} // normalizePath

	public synchronized Image loadImage(String image, int tries) {
		String saveName = Def.EMPTY;
		String relPath = Def.EMPTY;

		Image graphic = null;

		if (applet == null)
			return graphic;

		if (image.equalsIgnoreCase(Def.EMPTY))
			return graphic;

		// Images are looked up in a fixed order. Tries 0 uses the image directory of the file
		// being read, under currentPath. Tries 1 uses the default directory under currentPath, 2
		// the root image directory under rootPath, and 3 the default directory under rootPath.
		// Tries 4 gives up with null.
		if (tries == 0) {
			if (imageDir.equalsIgnoreCase(Def.EMPTY)) {
				tries++;
				return loadImage(image, tries);
			} else {
				// Constructs the path to where to look for images
				saveName = currentPath;
				relPath = imageDir;
			}
		} else if (tries == 1) {
			saveName = currentPath;
			relPath = Def.DEFAULT_IMAGE_DIR;
		} else if (tries == 2) {
			if (rootImageDir.equalsIgnoreCase(Def.EMPTY)) {
				return loadImage(rootImageDir, ++tries);
			}
			saveName = rootPath;
			relPath = rootImageDir;
		} else if (tries == 3) {
			saveName = rootPath;
			relPath = Def.DEFAULT_IMAGE_DIR;
		} else if (tries == 4) {
			return null;
		}

		try {
			// An http path is used as is. A path starting with Def.SLASH is resolved against the
			// server in baseUrl, and anything else against saveName.
			if (relPath.startsWith(Def.HTTP))
				graphic = applet.getImage(new URL(relPath + "/" + image));
			else if (relPath.startsWith(Def.SLASH))
				graphic = applet.getImage(new URL(baseUrl + relPath + "/" + image));
			else
				graphic = applet.getImage(new URL(saveName + relPath + "/"
						+ image));
			prepareImage(graphic, null);
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(graphic, 0);
			// Blocks the calling thread until the image has loaded or failed, so a failure is seen
			// here and the next fallback can be tried. Every node with an icon pays this wait
			// while a tree file is read.
			tracker.waitForID(0);
			if (tracker.isErrorAny()) {
				IO.debug("Kan inte hitta bilden: " + saveName + relPath + "/" + image);
				tries++;
				graphic = loadImage(image, tries);
			}
		} catch (InterruptedException ie) {
			IO.debug("InterruptedException " + ie.toString());
			tries++;
			return loadImage(image, tries);
		} catch (NullPointerException poe) {
			IO.debug("NullPointerException " + poe.toString());
			tries++;
			return loadImage(image, tries);
		} catch (Exception possibleArrayOutOfBounds) {
			IO.debug("Exception " + possibleArrayOutOfBounds.toString());
			tries++;
			return loadImage(image, tries);
		}
		return graphic;
	}

	/*
	 * Loads tree to memory.
	 * 
	 * This is done when an applet page is loaded In applet mode all information like icons and text will appear in the node
	 */
	public void parseTree(String url, String startPage) {
		if (applet != null)
			applet.showStatus(Def.STATUS_LOADING_TREE);

		currentPath = url;
		rootPath = url;

		String helpString = readFile(url + startPage);

		tokenizer = new StringTokenizer(helpString, IO.fieldDelimiters());

		// In database first line is path to images
		imageDir = tokenizer.nextToken().trim();

		if (!imageDir.equalsIgnoreCase(Def.EMPTY))
			rootImageDir = imageDir;

		// First node (root) read and added
		MyTreeNode root = readNode();
		MyTreeNode temp = readNode();

		setRoot(root);

		while (temp != null)
			temp = loadSiblings(root, temp);

		if (applet != null) {
			root.expandAll();
			applet.showStatus(Def.STATUS_DONE);
		}
	} // parseTree

	public static String readFile(String fileName) {
		String processLine;
		StringBuffer buf = new StringBuffer();
		DataInputStream f;
		try {
			// http and file URLs are opened through URL, and any other name as a local file path.
			if (fileName.startsWith(Def.HTTP) || fileName.startsWith(Def.FILE_URL))
				f = new DataInputStream(new URL(fileName).openStream());
			else
				f = new DataInputStream(new FileInputStream(fileName));
			processLine = f.readLine();
		} catch (Exception e) {
			IO.error("Error opening " + fileName + ":" + e.toString() );
			return Def.EMPTY;
		}
		IO.debug("Loading:" + fileName + "...");
		// Lines are appended with no separator, so a line break alone never separates two fields.
		// The delimiters from IO.fieldDelimiters must appear in the text itself. A read error
		// discards everything read so far and returns Def.EMPTY.
		while (processLine != null) {
			try {
				buf.append(processLine);
				processLine = f.readLine();
			} catch (Exception em) {
				IO.error("Error in " + fileName + ":" + processLine );
				try {
					f.close();
				} catch (Exception ef) {
				}
				return Def.EMPTY;
			}
		}
		try {
			f.close();
		} catch (Exception ef) {
		}
		return buf.toString();
	} // readFile

	public synchronized Dimension preferredSize() {
		return new Dimension(175, 125);
	}

	/**
	 * Loads the tree of the given language, the file <lang>.dat in baseDir
	 */
	public void buildTree(String baseDir, String lang) {
		loadTree(baseDir, lang + ".dat");
	}

	/**
	 * Lays out and draws the tree again
	 */
	public void refreshView() {
		layoutTree();
	}

	public void loadTree(String currentPath, String TreeName) {
		String temp = null;

		// Font and colors are set before parseTree, because collectVisible measures labels with
		// the font.
		temp = applet.getParameter(Def.PARAM_TREE_FONT);
		if (temp == null) temp = Def.DEFAULT_TREE_FONT;
		setTreeFont(IO.toFont(temp));
		
		loadStyles();
		
		defaultType = applet.getParameter(Def.PARAM_TARGET);
		if ( defaultType == null)
			defaultType = Def.DEFAULT_TARGET;
		defaultType = defaultType.trim();

		parseTree(currentPath, TreeName);

		// Loaded after parseTree, because the lookup uses rootPath and rootImageDir set there.
		String backgroundImageUrl = applet.getParameter(Def.PARAM_BACKGROUND_IMAGE);
		if (backgroundImageUrl != null) {
			backgroundImage = loadBackgroundImage(backgroundImageUrl, 0);
			invalidate();
		}

		layoutTree();

		if (!noGc) {
			gcCounter = 0;
			System.gc();
		}
	}

	private Image loadBackgroundImage(String image, int tries) {
		String saveName = Def.EMPTY;
		String relPath = Def.EMPTY;

		Image graphic = null;

		if (image.equalsIgnoreCase(Def.EMPTY))
			return graphic;

		// Tries 0 looks in the root image directory and 1 in the default directory, both under
		// rootPath. A failure continues in loadImage's sequence with the incremented count, not in
		// this one.
		if (tries == 0) {
			if (rootImageDir.equalsIgnoreCase(Def.EMPTY)) {
				return loadImage(rootImageDir, ++tries);
			} else {
				saveName = rootPath;
				relPath = rootImageDir;
			}
		} else if (tries == 1) {
			saveName = rootPath;
			relPath = Def.DEFAULT_IMAGE_DIR;
		} else if (tries == 4) {
			return null;
		}

		try {
			if (relPath.startsWith(Def.HTTP))
				graphic = applet.getImage(new URL(relPath + "/" + image));
			else if (relPath.startsWith(Def.SLASH))
				graphic = applet.getImage(new URL(baseUrl + relPath + "/" + image));
			else
				graphic = applet.getImage(new URL(saveName + relPath + "/"
						+ image));
			prepareImage(graphic, null);
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(graphic, 0);
			tracker.waitForID(0);
			if (tracker.isErrorAny()) {
				IO.debug("Could not find picture: " + saveName + relPath + "/" + image);
				++tries;
				graphic = loadImage(image, tries);
			}
		} catch (InterruptedException ie) {
			IO.debug("InterruptedException " + ie.toString());
			tries++;
			return loadImage(image, tries);
		} catch (NullPointerException poe) {
			IO.debug("NullPointerException " + poe.toString());
			tries++;
			return loadImage(image, tries);
		} catch (Exception possibleArrayOutOfBounds) {
			IO.debug("Exception " + possibleArrayOutOfBounds.toString());
			tries++;
			return loadImage(image, tries);
		}
		return graphic;
	}

	private synchronized String cleanUrl( String url)
	{
		String processed = url;
		// Removes the fragment, strips the double slash after the file scheme and turns each %20
		// into a space, so "a%20b.htm#top" becomes "a b.htm". Leading and trailing spaces are
		// trimmed.
		int i = url.indexOf( "#", 0);
		// Removes internal links
		if ( i != -1)
			processed = url.substring( 0, i);
		if ( processed.startsWith( Def.FILE_URL) && processed.charAt( Def.FILE_URL.length()) == '/' && processed.charAt( Def.FILE_URL.length() + 1) == '/')
		{
			String map = Def.FILE_URL;
			processed = map + processed.substring( Def.FILE_URL.length() + 2);
		}
		// Translate %20 to " "
		String requested = "";
		int start = 0;
		while ( start < processed.length())
		{
			int end = processed.indexOf( "%20", start);
			if ( end == -1)
				end = processed.length();
			requested = requested + processed.substring( start, end);
			requested = requested + " ";
			start = end + 3;
		}
		return requested.trim();
	}

	public synchronized String getNextUrl( String url)
	{
		// Like the other lookups below, this needs a loaded tree, since root is dereferenced.
		String requested = cleanUrl( url);
		
		// Look for requested node in entire tree structure
		MyTreeNode node = root.findByHref( requested);
		
		if ( node != null && node.nextSibling != null)
			return node.nextSibling.getHref();

		return null;
	}
	
	public synchronized String getCurrentSpecLabel(String url)
	{
		String s, concatString = null;
		String requested = cleanUrl( url);

		// Look for requested node in entire tree structure
		MyTreeNode node = root.findByHref( requested);

		if ( node != null)
		{
			s = node.getLabel();
			concatString = s;
			// Builds a path from the top ancestor down, such as "Root : Chapter : Page".
			while ( node.parent != null)
			{
				node = node.parent;
				s = node.getLabel();
				concatString = s + " : " + concatString;
			}
		}
			
		return concatString; 
	}
	
	
	public synchronized String getNextLabel( String url)
	{
		String requested = cleanUrl( url);
		
		// Look for requested node in entire tree structure
		MyTreeNode node = root.findByHref( requested);
		
		if ( node != null && node.nextSibling != null)
			return node.nextSibling.getLabel();

		return null;
	}
	
	public synchronized String getPreviousLabel( String url)
	{
		String requested = cleanUrl( url);
		
		// Look for requested node in entire tree structure
		MyTreeNode node = root.findBeforeHref( requested);
		
		if ( node != null)
			return node.getLabel();

		return null;
	}

	public synchronized String getParentLabel( String url)
	{
		String requested = cleanUrl( url);

		// Look for requested node in entire tree structure
		MyTreeNode node = root.findByHref( requested);

		if ( node != null && node.parent != null)
			return node.parent.getLabel();

		return null;
	}

	public synchronized String getChildLabel( String url)
	{
		String requested = cleanUrl( url);

		// Look for requested node in entire tree structure
		MyTreeNode node = root.findByHref( requested);

		if ( node != null && node.firstChild != null)
			return node.firstChild.getLabel();

		return null;
	}

	public synchronized String getPreviousUrl( String url)
	{
		String requested = cleanUrl( url);
		
		// Look for requested node in entire tree structure
		MyTreeNode node = root.findBeforeHref( requested);
		
		if ( node != null)
			return node.getHref();

		return null;
	}

	public synchronized String getParentUrl( String url)
	{
		String requested = cleanUrl( url);

		// Look for requested node in entire tree structure
		MyTreeNode node = root.findByHref( requested);

		if ( node != null && node.parent != null)
			return node.parent.getHref();
		
		return null;
	}

	public synchronized String getChildUrl( String url)
	{
		String requested = cleanUrl( url);

		// Look for requested node in entire tree structure
		MyTreeNode node = root.findByHref( requested);

		if ( node != null && node.firstChild != null)
			return node.firstChild.getHref();
		
		return null;
	}
	
	public synchronized void setVisitedUrl( String url)
	{
		// Unlike the lookups above, the URL is matched as given, without cleanUrl.
		MyTreeNode node = root.findByHref( url);
		if ( node != null)
		{
			node.mark();
			if (notifyRoot)
				getRoot().markByHref(node.getHref());
			// The node is selected only when it is already shown; its parents are not expanded.
			if (isViewable(node)) {
				selectNode(node, true);
				layoutTree();
			}
		}
	}
	
	private void expandParents(MyTreeNode node)
	{
		if (node.parent != null) {
			if (!node.parent.isExpanded()) {
				node.parent.expand();
				expandParents(node.parent);
			}
		}
	}

	public synchronized boolean selectNode( String url)
	{
		String requested = cleanUrl( url);

		// Look for requested node in entire tree structure
		MyTreeNode node = root.findByHref( requested);

		if ( node != null)
		{
			// Requested node is viewable, selecting is no problem
			if ( isViewable( node))
			{
				selectNode( node, true);
				
				int indexOfSelected = visibleNodes.indexOf( node);
				// A shown node that lies past the window, or at or above topRow, is scrolled three
				// rows below the top: index 10 gives topRow 7. Indices up to 4 are used unchanged.
				if ( ( indexOfSelected >= topRow + ( viewHeight - rowHeight/2)/rowHeight) || ( topRow - indexOfSelected) >= 0 )
				{
					if ( indexOfSelected > 4)
						indexOfSelected -= 3;
					topRow = indexOfSelected;
					vScroll.setValue( indexOfSelected );
				}
				layoutTree();
				return true;
			}
				
			// A hidden node gets its ancestors expanded. If that shows more than maxVisible rows,
			// everything is collapsed and only the path to the node is reopened.
			expandParents( node);
			computeViewable();
			if ( visibleNodes.size() > maxVisible)
			{
				root.collapseAll();
				expandParents( node);
				computeViewable();
			}

			// The previous mark is cleared before the node gets its own.
			if ( markedNode != null)
				if ( markedNode != node)
					markedNode.toggleHighlight();
			selected = node;
			selected.toggleHighlight();
			markedNode = selected;

			int indexOfSelected = visibleNodes.indexOf( node);
			if ( indexOfSelected > 4)
				indexOfSelected -= 3;
			topRow = indexOfSelected;
			vScroll.setValue( indexOfSelected );
			layoutTree();
		}
		return true;
	}

	public void reloadTree(String currentPath, String TreeName, boolean collapse) {
		MyTreeNode parent;
		// Uses Def.DEFAULT_TARGET whatever the applet parameter read in loadTree says.
		defaultType = Def.DEFAULT_TARGET;
		defaultType = defaultType.trim();

		parseTree(currentPath, TreeName);
		
		if (collapse) {
			// Each pass loads one subtree file found by findDatParent, until none is left, so the
			// whole tree ends up in memory.
			do {
				parent = root.findDatParent();
				if (parent != null)
					loadChildren(parent);
			} while (parent != null);

			root.setDepth(0);
		}
	}

	public void dump() {
		System.out.println("<PRE>");
		root.print(0);
		System.out.println("</PRE>");
	}
} // MyTreeView
