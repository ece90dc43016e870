/*
 * Draws a flat AWT button with an image and an optional text label. It shows a gray copy of the
 * image until the mouse hovers, then a raised border; while pressed it shows a sunken border with
 * the content shifted one pixel. The constructors and setters store the image, label, font and
 * layout bit. initButton must then run to load the image, measure both parts, work out the
 * preferred size and image offset, and resize. Old-style mouse handler methods switch the shared
 * state field and repaint, and paint picks the image, borders and label color from that state,
 * building the gray image on first paint.
 */
package rentavia.graphics;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class PopBtn extends Canvas
{
    /**
     * These drive paint and drawLabel; only the mouse handlers change the state, which starts at
     * STATE_NORMAL.
     */
    private static final int STATE_HOVER = 0;
    private static final int STATE_PRESSED = 1;
    private static final int STATE_NORMAL = 2;

    // layout type
    public static final int LAYOUT_HORIZONTAL = 0x00000000;
    public static final int LAYOUT_VERTICAL = 0x00000001;

    // label options
    public static final int LABEL_CENTER = 0x00000001;
    public static final int LABEL_LEFT = 0x00000000;

    // vertical align options
    public static final int ALIGN_BOTTOM = 0x00000002;

    // other flags
    public static final int ICON_ONLY = 0x00000002;

    /**
     * Used both for measuring in initButton and for drawing in paint; setFont replaces it only
     * with a non-null value.
     */
    private Font font;

    // the image width and height of the normal image
    private int imageWidth;
    private int imageHeight;

    // the current button state
    private int state = STATE_NORMAL;

    // the layout of the content
    private int layout = LAYOUT_VERTICAL;

    // the gray image of the normal image, drawn while the button is neither hovered nor pressed
    private Image grayImage;
    private Image image;

    // draw the image here
    int imageX;
    int imageY;

    // the preferred size
    int width;
    int height;

    private String label;

    private int flag;
    private Color normalTextColor = Color.gray;
    private Color activeTextColor = Color.black;

    public PopBtn()
    {
    }

    PopBtn(String label, Image image)
    {
        // LABEL_CENTER has the same bit as LAYOUT_VERTICAL, so this constructor gives a vertical
        // layout.
        this(label, image, LABEL_CENTER);
    }

    PopBtn(Image image)
    {
        this("", image, ICON_ONLY | LAYOUT_VERTICAL | LABEL_CENTER);
    }

    public PopBtn(String label, Image image, int flag)
    {
        this.image = image;
        setLabel(label);
        // Only bit 1 is kept as the flag and only bit 0 selects the layout; for example 3 gives
        // ICON_ONLY and a vertical layout.
        this.flag = flag & ICON_ONLY;
        this.layout = flag & LAYOUT_VERTICAL;
    }

    public void setImage(Image image)
    {
        this.image = image;
    }

    /**
     * Must run after the image, label and font are set and before the first paint, since paint and
     * createGrayImage read the sizes computed here. Horizontal example: a 16x16 image and a label
     * 40 wide and 13 high give width 16+40+8 = 64, height max(13,16)+4 = 20 and imageY (20-16)/2 =
     * 2. Vertically the same parts give width 48, height 33, imageX 16 and imageY 3.
     */
    public void initButton()
    {
        if (image != null)
        {
            // Blocks until loading finishes so getWidth and getHeight return real sizes rather
            // than -1.
            waitForImage(image);
            imageWidth = image.getWidth(this);
            imageHeight = image.getHeight(this);
        }

        int labelWidth = 0;
        int labelHeight = 0;

        if (label != null)
        {
            FontMetrics fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
            labelWidth = fontMetrics.stringWidth(label);
            labelHeight = fontMetrics.getHeight();
        }

        if (layout == LAYOUT_HORIZONTAL)
        {
            // horizontal layout
            width = imageWidth + labelWidth + 8;
            if (labelHeight > imageHeight)
                height = labelHeight + 4;
            else
                height = imageHeight + 4;

            imageY = (height - imageHeight) / 2;
            imageX = 2;
        }
        else
        {
            // vertical layout
            if (labelWidth > imageWidth)
                width = labelWidth + 8;
            else
                width = imageWidth + 8;

            height = labelHeight + imageHeight + 4;
            imageX = (width - imageWidth) / 2;
            imageY = 3;

        }
        resize(width, height);
    }

    public void setFont(Font font)
    {
        if (font != null)
            this.font = font;
    }

    /**
     * Only bit 0 is kept, so odd values mean vertical and even values horizontal.
     */
    public void setLayout(int layout)
    {
        this.layout = layout & LAYOUT_VERTICAL;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    /**
     * An interrupt is swallowed, so this can return before the image has finished loading.
     */
    private void waitForImage(Image image)
    {
        MediaTracker tracker = new MediaTracker(this); tracker.addImage(image, 0);
        try
        {
            tracker.waitForAll();
        }

        catch (InterruptedException exp)
        {
        }
    }

    public boolean mouseEnter(Event e, int x, int y)
    {
        state = STATE_HOVER;
        repaint();
        return true;
    }

    public boolean mouseExit(Event e, int x, int y)
    {
        state = STATE_NORMAL;
        repaint();
        return true;
    }

    /**
     * Releasing inside the bounds returns false, which in the AWT 1.0 event model passes the event
     * up to the parent as the click. Releasing outside returns true so the event stops here; it
     * resets the state but does not repaint.
     */
    public boolean mouseUp(Event e, int x, int y)
    {
        boolean mouseOn = false;
        if ((x >= 0) && (x < width) && (y >= 0) && (y < height))
        {
            mouseOn = true;
            state = STATE_HOVER;
            repaint();
        }

        else
        {
            state = STATE_NORMAL;
            mouseOn = false;
        }
        if (mouseOn)
            return false;
        else
            return true;
    }

    public boolean mouseDown(Event e, int x, int y)
    {
        state = STATE_PRESSED;
        repaint();
        return true;
    }

    public void setNormalTextColor(Color color)
    {
        if (color != null)
            this.normalTextColor = color;
    }

    public void setActiveTextColor(Color color)
    {
        if (color != null)
            this.activeTextColor = color;
    }

    public void paint(Graphics g)
    {
        g.setFont(font);

        // used as the label position
        int x, y;
        if (layout == LAYOUT_HORIZONTAL)
        {
            x = imageX + imageWidth + 3;
            // Shift binds looser than addition, so this centers the baseline: height 20 and ascent
            // 11 give (31>>1)-1 = 14.
            y = (height + g.getFontMetrics().getAscent() >> 1)-1;
        }

        else
        {
            if (label != null)
                x = (width - g.getFontMetrics().stringWidth(label)) >> 1;
            else
                x = width >> 1;
            // In vertical layout the label baseline sits 5 pixels above the bottom edge, below the
            // image.
            y = height - 5;
        }

        // if the gray image does not exist
        if ((grayImage == null) && (image != null))
        {
            grayImage = createGrayImage(image);
        }

        // the button is in its normal state
        if (state == STATE_NORMAL)
        {
            // no border needed
            if (grayImage != null)
                g.drawImage(grayImage, imageX, imageY, this);

            // draw the label if any
            drawLabel(g, x, y);
        }

        // mouse hovering
        else if (state == STATE_HOVER)
        {
            drawTopLeftBorder(g, Color.white);
            drawBottomRightBorder(g, Color.gray);
            if (image != null)
                g.drawImage(image, imageX, imageY, this);
            drawLabel(g, x, y);
        }

        // button pressed down
        else
        {
            // Swapped border colors plus the one-pixel content shift below give the sunken look.
            drawTopLeftBorder(g, Color.gray);
            drawBottomRightBorder(g, Color.white);
            if (image != null)
                g.drawImage(image, imageX+1, imageY+1, this);
            drawLabel(g, x+1, y+1);
        }
    }

    private void drawLabel(Graphics g, int x, int y)
    {
        // draw the label if any
        if (label != null)
        {
            if (state == STATE_NORMAL)
            {
                g.setColor(normalTextColor);
                g.drawString(label, x, y);
            }
            else
            {
                g.setColor(activeTextColor);
                g.drawString(label, x, y);
            }
        }
    }

    /**
     * Both lines stop one pixel short so the bottom-right border owns the corner pixels.
     */
    private void drawTopLeftBorder(Graphics g, Color color)
    {
        g.setColor(color);
        g.drawLine(0, 0, 0, height- 2);
        g.drawLine(0, 0, width - 2, 0);
    }

    private void drawBottomRightBorder(Graphics g, Color color)
    {
        g.setColor(color);
        g.drawLine(0, height-1, width-1, height-1); // bottom
        g.drawLine(width - 1, height-1, width-1, 0); // right
    }

    private Image createGrayImage(Image colorImage)
    {
        int pixel, gray, r, g, b;
        int pixels[] = new int [imageWidth * imageHeight];
        int graypixels[] = new int [imageWidth * imageHeight];

        Image grayImage;
        // Wraps graypixels before the array is filled; the pixels are only read when createImage
        // runs after the loop.
        MemoryImageSource mis = new MemoryImageSource(imageWidth, imageHeight, graypixels, 0, imageWidth);
        PixelGrabber pixelGrabber = new PixelGrabber(colorImage.getSource(), 0, 0, imageWidth, imageHeight, pixels, 0, imageWidth);

        try
        {
            // A failed or interrupted grab is ignored, leaving pixels at 0, which the loop turns
            // into opaque black.
            pixelGrabber.grabPixels();
        }
        catch (Exception e){}

        for (int i=0; i<imageHeight; i++)
        {
            for (int j=0; j<imageWidth; j++)
            {
                pixel = pixels[i * imageWidth + j];
                r = (pixel & 0xff0000) >> 16;
                g = (pixel & 0xff00) >> 8;
                b = (pixel & 0xff);
                // Plain channel average: r 200, g 100, b 0 give 100, stored as 0xff646464.
                gray = (r + g + b) / 3;

                // A pixel whose average is exactly 192 is copied unchanged, alpha included; every
                // other pixel is written fully opaque.
                if (gray == 192)
                {
                    graypixels[i * imageWidth + j] = pixels[i * imageWidth + j];
                }
                else
                {
                    graypixels[i * imageWidth + j] = 0xff000000 + (gray << 16) + (gray << 8) + gray;
                }
            }
        }
        grayImage = this.createImage(mis);
        return grayImage;
    }
}
