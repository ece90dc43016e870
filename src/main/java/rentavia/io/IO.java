package rentavia.io;

import java.awt.Color;
import java.awt.Font;

/**
 * Debug and error output, and parsing of colour and font parameters.
 */
public class IO {
    /**
     * Off until setMode turns it on.
     */
    private static boolean debug = false;

    /** Turns debug output on or off */
    public static void setMode(boolean on) {
        debug = on;
    }

    /** Prints a debug message when debug output is on */
    public static void debug(String message) {
        if (debug) System.out.println(message);
    }

    /** Prints an error message */
    public static void error(String message) {
        // Errors are printed whether debug output is on or off.
        System.err.println(message);
    }

    /** Colour of a parameter: #RRGGBB */
    public static Color toColor(String color) {
        // Trimming lets a padded parameter such as " #FF8000 " parse. Color.decode throws
        // NumberFormatException on anything else.
        return Color.decode(color.trim());
    }

    /** Font of a parameter: Name-STYLE-size */
    public static Font toFont(String font) {
        return Font.decode(font.trim());
    }

    /** The delimiters of a tree file's fields */
    public static String fieldDelimiters() {
        // Fields in a tree file are separated by "|".
        return "|";
    }
}
