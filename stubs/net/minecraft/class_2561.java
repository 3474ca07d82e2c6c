// Stand-in for Minecraft's Text (intermediary class_2561): only what this mod calls.
package net.minecraft;

/** A text: literal, or translatable with a fallback and arguments. */
public final class class_2561 {
    /** A String for a literal text, a {@link class_2588} for a translatable one. */
    private final Object content;

    private class_2561(Object content) {
        this.content = content;
    }

    /** [literal] */
    public static class_2561 method_43470(String text) {
        return new class_2561(text);
    }

    /** [translatableWithFallback] */
    public static class_2561 method_48321(String key, String fallback) {
        return new class_2561(new class_2588(key, fallback, new Object[0]));
    }

    /** [translatableWithFallback] with arguments for its {@code %s}. */
    public static class_2561 method_48322(String key, String fallback, Object... args) {
        return new class_2561(new class_2588(key, fallback, args));
    }

    /** The translation of the key, else the fallback, else the key; {@code %s} filled in order. */
    public String getString() {
        return content instanceof class_2588 translatable ? translatable.resolve() : (String) content;
    }

    /** [getContent] */
    public Object method_10851() {
        return content;
    }
}
