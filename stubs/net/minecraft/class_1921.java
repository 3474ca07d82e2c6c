// Stand-in for Minecraft's RenderLayer (intermediary class_1921): only what this mod calls.
package net.minecraft;

/** How a texture is drawn; nothing is rendered here. */
public final class class_1921 {
    private class_1921() {}

    /** [getGuiTextured] */
    public static class_1921 method_62277(class_2960 texture) {
        // Ignores the texture, unlike the game's, which makes a layer for it.
        return new class_1921();
    }
}
