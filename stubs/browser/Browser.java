/*
 * Stand-in for a web browser with a Java plug-in, which does not run here.
 * It reads the <applet> tag of an HTML page and its <param> tags, hosts the
 * applet in a window of the tag's size as the plug-in would, and then calls
 * the applet's public methods as the page's script would, one line of
 * standard input a call: "<method> [<argument>]".
 */
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class Browser extends Frame implements AppletStub, AppletContext {
    private final Map<String, String> params = new HashMap<>();
    private final URL page;
    private boolean active;
    public final Applet applet;

    public Browser(String path) throws Exception {
        super(path);
        page = new File(path).getAbsoluteFile().toURI().toURL();
        String html = new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
        Matcher tag = Pattern.compile("<applet([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(html);
        if (!tag.find()) throw new IllegalArgumentException("no <applet> tag in " + path);
        String code = attribute(tag.group(1), "code").replaceFirst("\\.class$", "");
        int width = Integer.parseInt(attribute(tag.group(1), "width"));
        int height = Integer.parseInt(attribute(tag.group(1), "height"));
        Matcher param = Pattern.compile("<param([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(html);
        while (param.find())
            params.put(attribute(param.group(1), "name").toLowerCase(), attribute(param.group(1), "value"));

        applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        applet.setStub(this);
        setLayout(null);
        add(applet);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                active = false;
                applet.stop();
                applet.destroy();
                dispose();
            }
        });
        setVisible(true);
        setSize(width + getInsets().left + getInsets().right, height + getInsets().top + getInsets().bottom);
        applet.setBounds(getInsets().left, getInsets().top, width, height);
        applet.init();
        applet.validate();
        active = true;
        applet.start();
    }

    private static String attribute(String attributes, String name) {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*(\"([^\"]*)\"|(\\S+))", Pattern.CASE_INSENSITIVE)
                .matcher(attributes);
        if (!m.find()) throw new IllegalArgumentException("no " + name + " in <" + attributes + ">");
        return m.group(2) != null ? m.group(2) : m.group(3);
    }

    /** Calls the applet's public method as the page's script would, with no argument or one. */
    public Object call(String line) throws Exception {
        String[] words = line.trim().split("\\s+", 2);
        for (Method m : applet.getClass().getMethods())
            if (m.getName().equals(words[0]) && m.getParameterCount() == words.length - 1
                    && (words.length == 1 || m.getParameterTypes()[0] == String.class))
            {
                Object result = words.length == 1 ? m.invoke(applet) : m.invoke(applet, words[1]);
                return m.getReturnType() == void.class ? "ok" : result;
            }
        throw new NoSuchMethodException(words[0]);
    }

    public static void main(String[] args) throws Exception {
        Browser browser = new Browser(args[0]);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) continue;
            try {
                System.out.println(browser.call(line));
            } catch (Exception e) {
                System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
            }
        }
    }

    // AppletStub
    public boolean isActive() { return active; }
    public URL getDocumentBase() { return page; }
    /**
     * The code base here is the page's own URL, whereas a browser uses the tag's codebase
     * attribute or, without one, the folder that holds the page.
     */
    public URL getCodeBase() { return page; }
    public String getParameter(String name) { return params.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { applet.setSize(width, height); }

    // AppletContext
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public void showStatus(String status) { System.out.println("status: " + status); }
    public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
    /**
     * A browser would open the given URL, but this one-argument form does nothing.
     */
    public void showDocument(URL url) { }
    /**
     * Audio clips, other applets on the page and the stream methods give null or do nothing here,
     * where a browser's plug-in would return clips, applets and stored streams.
     */
    public AudioClip getAudioClip(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return null; }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return null; }
}
