// Stand-in for Minecraft's Identifier (intermediary class_2960): only what this mod calls.
package net.minecraft;

import java.util.regex.Pattern;

/** A {@code namespace:path} id. */
public final class class_2960 {
    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
    private static final Pattern PATH = Pattern.compile("[a-z0-9_./-]+");

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** [tryParse] {@code namespace:path}, or {@code path} in {@code minecraft}; null when invalid. */
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        // Empty parts give null here; the game reads ":x" as minecraft:x and allows an empty path.
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        return valid(namespace, path) ? new class_2960(namespace, path) : null;
    }

    /** [of] Throws when either part is invalid. */
    public static class_2960 method_60655(String namespace, String path) {
        if (!valid(namespace, path)) {
            throw new IllegalArgumentException("Invalid id: " + namespace + ":" + path);
        }
        return new class_2960(namespace, path);
    }

    private static boolean valid(String namespace, String path) {
        return NAMESPACE.matcher(namespace).matches() && PATH.matcher(path).matches();
    }

    /** [getPath] */
    public String method_12832() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
