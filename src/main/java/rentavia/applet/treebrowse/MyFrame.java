package rentavia.applet.treebrowse;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Frame;

import rentavia.definitions.Def;
import rentavia.tree.MyTreeView;

/**
 * Frame of a Treebrowse-applet.
 */

public class MyFrame extends Frame {
  MyTreeView treeView;

  
  /** The constructor builds the tree view frame */
  public MyFrame(Applet a, String baseDir) {
    super();

    String lang;
    // The title parameter is trimmed; the default is used only when the parameter is absent.
    String Title = a.getParameter(Def.PARAM_TITLE);
    if (Title == null) Title = Def.DEFAULT_TITLE;
    setTitle(Title.trim());
    
    treeView = new MyTreeView(a);
    setLayout(new BorderLayout());

	String br = a.getParameter(Def.PARAM_WIDTH);
	if (br==null) br=Def.DEFAULT_WIDTH;
	String hoe = a.getParameter(Def.PARAM_HEIGHT);
	if (hoe==null) hoe=Def.DEFAULT_HEIGHT;

	// Values are trimmed before parsing, e.g. " 400 " gives 400. A non-numeric value throws
	// NumberFormatException out of this constructor, and with it out of the AppletPanel
	// constructor.
	int w = (Integer.parseInt(br.trim()));
	int h = (Integer.parseInt(hoe.trim()));

	// The frame and the tree view get the same size from the same two values.
	resize(w,h);
	treeView.reshape(0,0,w, h);
	add("Center", treeView);
	    
	lang = a.getParameter(Def.PARAM_LANGUAGE);
	if(lang==null) lang=Def.DEFAULT_LANGUAGE;
	// The tree is built here, before the frame is first shown, so queries from the applet are
	// answered while the frame is still hidden.
	treeView.buildTree(baseDir, lang.trim());
  }

	public MyTreeView getTreeView(){ return treeView; }

  /**
   * Closing the window disposes the frame but keeps treeView, so a later button click can show the
   * frame again. Returning true ends the event handling here.
   */
  public boolean handleEvent(Event event) {
    if (event.id == Event.WINDOW_DESTROY) {
      dispose();
      return true;
    }
    else return super.handleEvent (event);
  }

  /** Requests the parent URL of the specified node and returns this URL */
  public String getParentUrl (String v) {
  	// Every query returns null when there is no tree view. selectNode returns false in that case,
  	// and setVisitedUrl does nothing.
  	if(treeView != null) {
  		return treeView.getParentUrl(v);
  	}	
  	return null;
  }
  
  /** Requests the parent label of the specified node and returns this label */
  public String getParentLabel (String v) {
  	if(treeView != null) {
  		return treeView.getParentLabel(v);
  	}		
  	return null;
  }

  /** Requests the (numeral) label of the specified node and returns this label. */
  public String getCurrentSpecLabel (String v) {
  	if(treeView != null) {
  		return treeView.getCurrentSpecLabel(v);
  	}	
  	return null;
  }
  
  /** Requests the child label of the specified node and returns this label. */
  public String getChildLabel (String v) {
  	if(treeView != null) {
  		return treeView.getChildLabel(v);
  	}	
  	return null;
  }

  /** Obtains the label of the previous node of the specified node and returns this label. */
  public String getPreviousLabel (String v) {
  	if(treeView != null) {
  		return treeView.getPreviousLabel(v);
  	}	
  	return null;
  }

  /** Obtains the label of the next node of the specified node and returns this label. */
  public String getNextLabel (String v) {
  	if(treeView != null) {
  		return treeView.getNextLabel(v);
  	}	
  	return null;
  }
  
  /** Requests the child URL of the specified node and returns this URL. */
  public String getChildUrl (String v) {
  	if(treeView != null) {
  		return treeView.getChildUrl(v);
  	}	
  	return null;
  }

  /** Requests the next URL of the specified node and returns this URL. */
  public String getNextUrl (String v) {
  	if(treeView != null) {
  		return treeView.getNextUrl(v);
  	}	
  	return null;
  }

  /** Requests the previous URL of the specified node and returns this URL. */
  public String getPreviousUrl (String v) {
  	if(treeView != null) {
  		return treeView.getPreviousUrl(v);
  	}	
  	return null;
  }

  /** Selects the node which matches the given url and returns the result of the tree view;
  	  returns <code>false</code> if there is no tree view.
  */
  public boolean selectNode (String node){
  	if(treeView != null) {
  		return treeView.selectNode(node);
  	}
  	return false;
  }

  /** Sets the visited style of the node which corresponds to the given url */
  public void setVisitedUrl (String node) {
  	if(treeView != null) {
  		treeView.setVisitedUrl(node);
  	}	
  }
}
