/*
 * Checks that colour and font parameters parse, both from padded input and from the defaults in
 * Def.
 */
package rentavia.io;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;

import org.junit.Test;

import rentavia.definitions.Def;

public class IOTest {
    @Test
    public void parsesTheColourAndFontFormsOfTheParameters() {
        // The spaces around the value are trimmed before decoding, so a padded parameter still
        // parses.
        assertEquals(new Color(0xFF, 0x80, 0x00), IO.toColor(" #FF8000 "));
        assertEquals(new Color(0x80, 0x00, 0x80), IO.toColor(Def.DEFAULT_VISITED_COLOR));
        Font font = IO.toFont("Serif-BOLD-14");
        assertEquals("Serif", font.getName());
        assertEquals(Font.BOLD, font.getStyle());
        assertEquals(14, font.getSize());
        assertEquals(Font.PLAIN, IO.toFont(Def.DEFAULT_TREE_FONT).getStyle());
    }
}
