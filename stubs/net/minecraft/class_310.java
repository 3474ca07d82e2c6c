// Stand-in for Minecraft's MinecraftClient (intermediary class_310): only what this mod calls.
package net.minecraft;

/** The client: player, open screen, text renderer, textures and the window's scaled size. */
public final class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** [player] Null while not in a world. */
    public class_746 field_1724;
    /** [currentScreen] Null when none is open. */
    public class_437 field_1755;
    /** [textRenderer] */
    public final class_327 field_1772 = new class_327();
    /** The window's scaled width and height, set by the launcher. */
    public int windowWidth = 640;
    public int windowHeight = 360;
    private final class_1060 textureManager = new class_1060();

    private class_310() {}

    /** [getInstance] */
    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** [getTextureManager] */
    public class_1060 method_1531() {
        return textureManager;
    }

    /** [setScreen] Opens the screen (null: none) and inits it with this client and the window size. */
    public void method_1507(class_437 screen) {
        // Null always means no screen here; the game opens the title screen when not in a world.
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, windowWidth, windowHeight);
        }
    }
}
