// Stand-in for Minecraft's StringHelper (intermediary class_3544): only what this mod calls.
package net.minecraft;

/** String helpers. */
public final class class_3544 {
    private class_3544() {}

    /** [stripTextFormat] Drops each {@code §} and the character after it. */
    public static String method_15440(String text) {
        // Drops any following character; the game drops only valid format codes.
        return text.replaceAll("(?s)§.?", "");
    }
}
