/*
 * Builds the applet's interface from its parameters in one of two modes. In one mode, a button
 * panel opens the tree in a separate frame; in the other, a tree view is embedded directly in the
 * applet. The IO mode and base directory are read first, and the base directory goes to whichever
 * component is built. The public accessors query labels and URLs of nodes around a given one,
 * select nodes and mark URLs visited. Each forwards to the embedded tree view when it exists and
 * otherwise to the applet panel.
 */
package rentavia;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Rectangle;

import rentavia.applet.treebrowse.AppletPanel;
import rentavia.definitions.Def;
import rentavia.io.IO;
import rentavia.tree.MyTreeView;

/**
 * This <b>TreeBrowse</b>-class represents the top level of a tree view applet.
 * 
 * This class defines the basic access methods by other classes (e.g. a JavaScript program) 
 */

public class TreeBrowse extends Applet {
/**
 * Set from the applet parameter in buildUi; a missing parameter falls back to the default, and
 * only a case-insensitive match with the enabled value turns it on.
 */
boolean useAppletPanel = false;

/** A flag to indicate if this applet has been fully built */
private boolean ready = false;
/**
 * The accessors below need buildUi to have run, because with both fields still null they fall
 * through to appletPanel.
 */
public boolean isReady() { return ready; };

/**
 * buildUi sets exactly one of treeView or appletPanel, depending on useAppletPanel.
 */
private MyTreeView treeView;
private AppletPanel appletPanel;

public void init() {
	super.init();
	buildUi();
}

public  void buildUi() {
  String P_Param;
  String baseDir;
  String lang;
  
  //   IO mode
  P_Param = getParameter(Def.PARAM_IO_MODE);
  if (P_Param==null) P_Param=Def.DEFAULT_IO_MODE;
  IO.setMode(P_Param.equalsIgnoreCase(Def.ENABLED));

  //   base directory
	baseDir = getParameter(Def.PARAM_BASE_DIR);
	if(baseDir==null){
    String innen = getDocumentBase().toString();
    // Keeps the document base up to and including its last slash, so ".../app/page.html" gives
    // ".../app/".
    baseDir = innen.substring(0,innen.lastIndexOf("/")+1);
	}
	else{
		// A value starting with ".." is resolved against the document's directory, so "../data/"
		// becomes ".../app/../data/". Any other value is used unchanged.
		if(baseDir.startsWith("..")){
			String inside = getDocumentBase().toString();
			inside = inside.substring(0,inside.lastIndexOf("/")+1);
			baseDir = inside + baseDir;
		}
	}
			
	//   use applet panel
	P_Param = getParameter(Def.PARAM_USE_APPLET_PANEL);
	setLayout(new BorderLayout());
	if(P_Param==null) P_Param = Def.DEFAULT_USE_APPLET_PANEL;
	useAppletPanel = P_Param.equalsIgnoreCase(Def.ENABLED);

	//   if tree view shall be displayed in applet panel:
	if(useAppletPanel){
		appletPanel = new AppletPanel(this, baseDir);
		add("Center",appletPanel);
		appletPanel.initButton();
		ready = true;
	}
	// if tree view shall be displayed immediately within the applet
	else{
		treeView = new MyTreeView(this);
		// The view stays hidden while it is sized and its tree is built, and is shown again after
		// buildTree.
		treeView.show(false);
		add("Center", treeView);
		// Sizes the view to the applet's current bounds so that it fills the whole applet.
		Rectangle rect = bounds();
		treeView.reshape(0,0,rect.width, rect.height);

		//   language
		lang = getParameter(Def.PARAM_LANGUAGE);
		if(lang==null) lang=Def.DEFAULT_LANGUAGE;
		treeView.buildTree(baseDir,lang.trim());
		treeView.show(true);
		ready = true;
	}
	repaint();
}

public String getParentUrl(String v) {
	if(treeView != null){ 	return treeView.getParentUrl(v); }
	else 									return appletPanel.getParentUrl(v);
}

public String getParentLabel(String v) {
	if(treeView != null){ 	return treeView.getParentLabel(v); }
	else 									return appletPanel.getParentLabel(v);
}

public String getChildLabel(String v) {
	if(treeView != null){ 	return treeView.getChildLabel(v); }
	else 									return appletPanel.getChildLabel(v);
}

public String getCurrentSpecLabel(String v) {
	if(treeView != null){ 	return treeView.getCurrentSpecLabel(v); }
	else 									return appletPanel.getCurrentSpecLabel(v);
}

public String getNextLabel(String v) {
	if(treeView != null){ 	return treeView.getNextLabel(v); }
	else 									return appletPanel.getNextLabel(v);
}

public String getPreviousLabel(String v) {
	if(treeView != null){ 	return treeView.getPreviousLabel(v); }
	else 									return appletPanel.getPreviousLabel(v);
}

public String getChildUrl(String v) {
	if(treeView != null){ 	return treeView.getChildUrl(v); }
	else 									return appletPanel.getChildUrl(v);
}

public String getNextUrl(String v) {
	if(treeView != null){ 	return treeView.getNextUrl(v); }
	else 									return appletPanel.getNextUrl(v);
}

public String getPreviousUrl(String v) {
	if(treeView != null){ 	return treeView.getPreviousUrl(v); }
	else 									return appletPanel.getPreviousUrl(v);	
}

public void selectNode(String v){
	if(treeView != null){ treeView.selectNode(v); }
	else{ appletPanel.selectNode(v); }
}

public void setVisitedUrl(String v) {
	if(treeView != null){ treeView.setVisitedUrl(v); }
	else 				{ appletPanel.setVisitedUrl(v); }
}
}
