// Stand-in for Minecraft's DrawContext (intermediary class_332): only what this mod calls.
// Nothing is rendered: each draw is recorded as a line of text, positions after the matrix.
// Depth is recorded where it is not 0; as in the game, an item is drawn 150 in front of the matrix.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Records what a frame draws. */
public final class class_332 {
    private final int width;
    private final int height;
    private final class_4587 matrices = new class_4587();
    /** The draws of this frame, one line each, in order. */
    public final List<String> draws = new ArrayList<>();

    /** @param client the client; width and height are the window's scaled size */
    public class_332(class_310 client, int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** [getScaledWindowWidth] */
    public int method_51421() {
        return width;
    }

    /** [getScaledWindowHeight] */
    public int method_51443() {
        return height;
    }

    /** [getMatrices] */
    public class_4587 method_51448() {
        return matrices;
    }

    /** [fill] */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        record("fill " + at(x1, y1) + " to " + at(x2, y2) + color(color));
    }

    /** [drawBorder] */
    public void method_49601(int x, int y, int width, int height, int color) {
        record("border " + at(x, y) + " " + width + "x" + height + color(color));
    }

    /** [drawTextWithShadow] Returns the end x. */
    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        record("text \"" + text + "\" " + at(x, y) + scale() + depth(0) + color(color));
        return x + textRenderer.method_1727(text);
    }

    /** [drawTextWithShadow] */
    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return method_25303(textRenderer, text.getString(), x, y, color);
    }

    /** [drawCenteredTextWithShadow] */
    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_25303(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color);
    }

    /** [drawCenteredTextWithShadow] */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_25300(textRenderer, text.getString(), centerX, y, color);
    }

    /** [drawItem] */
    public void method_51427(class_1799 stack, int x, int y) {
        record("item " + class_7923.field_41178.method_10221(stack.method_7909()) + " " + at(x, y) + scale() + depth(150));
    }

    /** [drawItemTooltip] */
    public void method_51446(class_327 textRenderer, class_1799 stack, int x, int y) {
        // Only the name is recorded; the game draws the stack's full tooltip.
        record("tooltip \"" + stack.method_7964().getString() + "\" " + at(x, y));
    }

    /**
     * [drawTexture] The regionWidth x regionHeight pixels at u,v of a textureWidth x textureHeight
     * texture, drawn width x height.
     */
    public void method_25293(Function<class_2960, class_1921> renderLayers, class_2960 texture, int x, int y,
            float u, float v, int width, int height, int regionWidth, int regionHeight,
            int textureWidth, int textureHeight, int color) {
        record("texture " + texture + " " + at(x, y) + " " + width + "x" + height + scale()
                + " region " + regionWidth + "x" + regionHeight + " of " + textureWidth + "x" + textureHeight);
    }

    /** Adds a line as it is; widgets draw themselves with it. */
    public void record(String line) {
        draws.add(line);
    }

    private String at(float x, float y) {
        float[] m = matrices.peek();
        return number(m[0] + m[2] * x) + "," + number(m[1] + m[3] * y);
    }

    private String scale() {
        float[] m = matrices.peek();
        return m[2] == 1 && m[3] == 1 ? "" : " scale " + number(m[2]);
    }

    private String depth(float forward) {
        float z = matrices.peek()[4] + forward;
        return z == 0 ? "" : " z " + number(z);
    }

    private static String number(float value) {
        return value == (int) value ? Integer.toString((int) value) : Float.toString(value);
    }

    private static String color(int argb) {
        return String.format(" #%06X", argb);
    }
}
