// Stand-in for Minecraft's MatrixStack (intermediary class_4587): only what this mod calls.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

/** A stack of 2D transforms: a translation and a scale, and a depth z (moved, not scaled). */
public final class class_4587 {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new float[] {0, 0, 1, 1, 0});
    }

    /** [push] */
    public void method_22903() {
        stack.push(stack.peek().clone());
    }

    /** [pop] */
    public void method_22909() {
        stack.pop();
    }

    /** [translate] */
    public void method_46416(float x, float y, float z) {
        float[] m = stack.peek();
        m[0] += m[2] * x;
        m[1] += m[3] * y;
        m[4] += z;
    }

    /** [scale] */
    public void method_22905(float x, float y, float z) {
        float[] m = stack.peek();
        m[2] *= x;
        // Z is not scaled here, unlike Minecraft's scale.
        m[3] *= y;
    }

    /** The current transform: x and y offset, x and y scale, z. */
    float[] peek() {
        return stack.peek();
    }
}
