package rentavia.definitions;

/**
 * The operating systems on which the tree view collects garbage now and then.
 */
public class OS {
    /**
     * A prefix match, so "Windows 10" counts as Windows.
     */
    private static boolean is(String name) {
        // A missing os.name property makes every check false.
        return System.getProperty("os.name", "").startsWith(name);
    }
    /** Windows */
    public static boolean isWindows() { return is("Windows"); }
    /** Mac OS */
    public static boolean isMac() { return is("Mac"); }
    /** Linux */
    public static boolean isLinux() { return is("Linux"); }
}
