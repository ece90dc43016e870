package rentavia.definitions;

/**
 * The operating systems on which the tree view collects garbage now and then.
 */
public class OS {
    private static boolean is(String name) {
        return System.getProperty("os.name", "").startsWith(name);
    }
    /** Windows */
    public static boolean Ĩ() { return is("Windows"); }
    /** Mac OS */
    public static boolean Ī() { return is("Mac"); }
    /** Linux */
    public static boolean ī() { return is("Linux"); }
}
