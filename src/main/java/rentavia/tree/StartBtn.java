/*
 * Configures a pop-up button from the applet's parameters, falling back to Def defaults for each
 * one. The parameters cover an optional image, the label, text colours, layout, font and
 * background. loadImage builds the image URL from an image base or from the document's directory,
 * then blocks until the image has loaded.
 */
package rentavia.tree;

import java.applet.Applet;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

import rentavia.definitions.Def;
import rentavia.graphics.PopBtn;
import rentavia.io.IO;

public class StartBtn extends PopBtn {
    Applet applet;
    
    public StartBtn(Applet applet) {
	this.applet = applet;
	String url;
	Image image = null;
	boolean drawText;
	drawText = true;
	if ((url = applet.getParameter(Def.PARAM_BUTTON_IMAGE)) != null) {
	    image = loadImage(url);
	    if (image != null) {
		setImage(image);
	    }
	}
	// With no label parameter, the default label is used but drawText stays false. So a button
	// with a loaded image and no label parameter skips all text styling below.
	url = applet.getParameter(Def.PARAM_BUTTON_LABEL);
	if (url == null) {
	    url = Def.DEFAULT_BUTTON_LABEL;
	    drawText = false;
	}
	if ((image == null) || drawText) {
	    String fontStr, colorStr, altColorStr, alignStr;
	    if ((fontStr = applet.getParameter(Def.PARAM_BUTTON_FONT)) == null) {
		fontStr = Def.DEFAULT_BUTTON_FONT;
	    }
	    if ((colorStr = applet.getParameter(Def.PARAM_FG_COLOR)) == null) {
		colorStr = Def.DEFAULT_FG_COLOR;
	    }
	    setNormalTextColor(IO.toColor(colorStr));
	    if ((altColorStr = applet.getParameter(Def.PARAM_HOVER_COLOR))
		    == null) {
		altColorStr = Def.DEFAULT_HOVER_COLOR;
	    }
	    setActiveTextColor(IO.toColor(altColorStr));
	    if ((alignStr = applet.getParameter(Def.PARAM_BUTTON_ALIGN))
		    == null) {
		alignStr = Def.DEFAULT_BUTTON_ALIGN;
	    }
	    // Only "right", in any case, gives a horizontal layout; every other value gives a vertical
	    // one.
	    if (alignStr.equalsIgnoreCase("right")) {
		setLayout(LAYOUT_HORIZONTAL);
	    } else {
		setLayout(LAYOUT_VERTICAL);
	    }
	    setLabel(url);
	    setFont(IO.toFont(fontStr));
	}
	String bgStr;
	if ((bgStr = applet.getParameter(Def.PARAM_BUTTON_BG_COLOR)) == null) {
	    bgStr = Def.DEFAULT_BUTTON_BG_COLOR;
	}
	setBackground(IO.toColor(bgStr));
    }

    /**
     * Without an image-base parameter, the base is the document URL up to and including its last
     * "/". A base starting with ".." gets that directory prefixed: for example, ".../a/page.html"
     * with "../img/" gives ".../a/../img/".
     */
    private Image loadImage(String fileToget_ImageStr) {
	String codeBaseStr;
	if ((codeBaseStr = applet.getParameter(Def.PARAM_IMAGE_BASE)) == null) {
	    codeBaseStr = applet.getDocumentBase().toString();
	    codeBaseStr = codeBaseStr.substring(0,
		    codeBaseStr.lastIndexOf("/") + 1);
	} else if (codeBaseStr.startsWith("..")) {
	    // relative code base: resolve against the document's directory
	    String docBaseStr = applet.getDocumentBase().toString();
	    docBaseStr = docBaseStr.substring(0,
		    docBaseStr.lastIndexOf("/") + 1);
	    codeBaseStr = docBaseStr + codeBaseStr;
	}
	codeBaseStr = codeBaseStr.trim();
	Image image;
	try {
	    URL url = new URL(codeBaseStr + fileToget_ImageStr.trim());
	    image = applet.getImage(url);
	    prepareImage(image, null);
	    MediaTracker tracker = new MediaTracker(this);
	    tracker.addImage(image, 0);
	    // Blocks until loading finishes. A load error, an interruption or any other exception all
	    // yield null, so the caller falls back to text.
	    tracker.waitForAll();
	    if (tracker.isErrorAny()) {
		IO.debug("Kan inte hitta bilden: " + codeBaseStr
			+ fileToget_ImageStr);
		return null;
	    }
	    return image;
	} catch (InterruptedException ie) {
	    IO.debug("InterruptedException");
	    return null;
	} catch (Exception e) {
	    IO.debug("Exception");
	    return null;
	}
    }
}
