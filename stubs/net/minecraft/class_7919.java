// Stand-in for Minecraft's Tooltip (intermediary class_7919): only what this mod calls.
package net.minecraft;

/** A widget's hover text. */
public final class class_7919 {
    final class_2561 text;

    private class_7919(class_2561 text) {
        this.text = text;
    }

    /** [of] */
    public static class_7919 method_47407(class_2561 text) {
        return new class_7919(text);
    }
}
