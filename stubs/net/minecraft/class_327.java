// Stand-in for Minecraft's TextRenderer (intermediary class_327): only what this mod calls.
package net.minecraft;

/** Measures text: 6 pixels a character. */
public final class class_327 {
    /** [getWidth] */
    public int method_1727(String text) {
        // Every character counts 6 here; the game uses each glyph's width.
        return 6 * text.length();
    }
}
