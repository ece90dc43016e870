package rentavia.applet.treebrowse;

import java.applet.Applet;
import java.awt.Event;

import rentavia.tree.MyTreeView;
import rentavia.tree.StartBtn;

/**
 * AppletPanel of a Treebrowse-applet.
 * This applet provides a browse-button. 
 * If the treebrowse is activated (by button click), a separate frame
 * with the tree view is displayed.
 */ 

public class AppletPanel extends StartBtn {
  /**
   * Assigned once in the constructor, so the panel's queries work even before the frame is first
   * shown.
   */
  private MyFrame frame;

  public AppletPanel(Applet a, String baseDir) {
    super(a);
    frame = new MyFrame (a, baseDir);
  }

  /**
   * A click on a hidden frame shows it and refreshes its tree; a click on a visible frame only
   * brings it to the front. The button's own handling in the superclass always runs afterwards,
   * and its result is returned.
   */
  public boolean mouseUp(Event event, int x, int y) {
    boolean r;
    if ( !frame.isVisible() ) {
      frame.show();
      MyTreeView treeView = frame.getTreeView();
      treeView.refreshView();
    }
    else frame.toFront();
    r = super.mouseUp (event, x, y);
    return r;
  }

  /** Requests the parent URL of the specified node and returns this URL */
  public String getParentUrl (String v) {
    // All queries return null when there is no frame. selectNode returns false in that case, and
    // setVisitedUrl does nothing.
    if(frame != null) 
      return frame.getParentUrl(v);
    else
      return null;
  }
  
  /** Requests the child URL of the specified node and returns this URL. */
  public String getChildUrl (String v) {
    if(frame != null) 
      return frame.getChildUrl(v);
    else
      return null;
  }

  /** Requests the (numeral) label of the specified node and returns this label. */
  public String getCurrentSpecLabel (String v) {
    if(frame != null) 
      return frame.getCurrentSpecLabel(v);
    else
      return null;  	
  }

  /** Requests the URL of the next node of the specified node and returns this URL. */
  public String getNextUrl (String v) {
    if(frame != null) 
      return frame.getNextUrl(v);
    else
      return null;  	
  }

  /** Requests the URL of the previous node of the specified node and returns this URL. */
  public String getPreviousUrl (String v) {
    if(frame != null) 
      return frame.getPreviousUrl(v);
    else
      return null;  	
  }

  /** Requests the label of the parent node of the specified node and returns this label. */
  public String getParentLabel (String v) {
    if(frame != null) 
      return frame.getParentLabel(v);
    else
      return null;  	
  }

  /** Requests the label of the child of the specified node and returns this label. */
  public String getChildLabel (String v) {
    if(frame != null) 
      return frame.getChildLabel(v);
    else
      return null;  	
  }

  /** Obtains the label of the previous node of the specified node and returns this label. */
  public String getPreviousLabel (String v) {
    if(frame != null) 
      return frame.getPreviousLabel(v);
    else
      return null;  	
  }

  /** Obtains the label of the next node of the specified node and returns this label. */
  public String getNextLabel (String v) {
    if(frame != null) 
      return frame.getNextLabel(v);
    else
      return null;  	
  }
  
  
  /** Selects the node which matches the given url and returns the result of the tree view;
   	  returns <code>false</code> if there is no frame.
   */
  public boolean selectNode (String v) {
    if(frame != null) 
      return frame.selectNode(v);
    else
      return false;
  }

  /** Sets the visited style of the node which corresponds to the given url */
  public void setVisitedUrl (String v) {
  	if(frame != null) 
  		frame.setVisitedUrl(v);  
  }

}
