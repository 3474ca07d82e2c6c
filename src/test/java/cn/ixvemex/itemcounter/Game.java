package cn.ixvemex.itemcounter;

import cn.ixvemex.itemcounter.config.ConfigManager;
import cn.ixvemex.itemcounter.config.ModConfig;
import cn.ixvemex.itemcounter.config.TrackerEntry;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9779;

/** Plays the game's part for the tests, as the launcher does: start, inventory, frames and input. */
final class Game {
    /**
     * One client object is shared by all tests; start() resets the window, the screen and the
     * player each time.
     */
    static final class_310 CLIENT = class_310.method_1551();
    /**
     * Captures the button text or the field hint, then the x, y, width and height of the drawn
     * widget.
     */
    private static final Pattern WIDGET = Pattern.compile("(?:button \"(.*)\"|field \\[(.*)] \".*\") (-?\\d+),(-?\\d+) (\\d+)x(\\d+)");
    /**
     * Set once per JVM, so the client entrypoint runs only on the first start.
     */
    private static boolean started;

    private Game() {}

    /**
     * Starts the mod on a game directory holding the given config (null: none) with a player in a
     * world. The client entrypoint runs once a test run, as the game runs it once; later starts load
     * the config as it does.
     */
    static void start(Path gameDir, String configJson) throws IOException {
        // Set first so that configFile() and textureDir() resolve inside this test's directory.
        System.setProperty(FabricLoader.GAME_DIR_PROPERTY, gameDir.toString());
        if (configJson != null) {
            Files.createDirectories(ConfigManager.configFile().getParent());
            Files.writeString(ConfigManager.configFile(), configJson);
        }
        // Every expected coordinate in the tests assumes this 640x360 window.
        CLIENT.windowWidth = 640;
        CLIENT.windowHeight = 360;
        // No screen is open and the player is new, so inventory does not carry over between tests.
        CLIENT.field_1755 = null;
        CLIENT.field_1724 = new class_746();
        if (started) {
            ConfigManager.load();
        } else {
            started = true;
            new ItemCounterClient().onInitializeClient();
        }
    }

    /** Puts a stack in the first empty main slot. */
    static void give(String id, int count, String customName) {
        List<class_1799> main = CLIENT.field_1724.method_31548().field_7547;
        // Throws when no main slot is empty, because indexOf then gives -1.
        main.set(main.indexOf(class_1799.field_8037), new class_1799(
                class_7923.field_41178.method_63535(class_2960.method_12829(id)), count, customName));
    }

    static void offhand(String id, int count) {
        CLIENT.field_1724.method_31548().field_7544.set(0,
                new class_1799(class_7923.field_41178.method_63535(class_2960.method_12829(id)), count));
    }

    /** One frame: the HUD, then the open screen; every draw. */
    static List<String> frame() {
        class_332 context = new class_332(CLIENT, CLIENT.windowWidth, CLIENT.windowHeight);
        HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779());
        if (screen() != null) {
            screen().method_25394(context, 0, 0, 0f);
        }
        return context.draws;
    }

    static class_437 screen() {
        return CLIENT.field_1755;
    }

    /** Opens the settings as Mod Menu does, the current screen as parent. */
    static void openSettings() {
        CLIENT.method_1507(new ItemCounterMod().getModConfigScreenFactory().create(screen()));
    }

    /** Clicks the middle of the n-th drawn button with this message, or field with this hint. */
    static void click(String label, int n) {
        for (String draw : frame()) {
            Matcher m = WIDGET.matcher(draw);
            // n counts down only on label matches, so it picks among widgets with the same label.
            if (m.matches() && label.equals(m.group(1) != null ? m.group(1) : m.group(2)) && n-- == 0) {
                // Clicks the centre, x + width/2 and y + height/2; a 60x20 button at 34,54 is
                // clicked at 64,64.
                click(Integer.parseInt(m.group(3)) + Integer.parseInt(m.group(5)) / 2,
                        Integer.parseInt(m.group(4)) + Integer.parseInt(m.group(6)) / 2);
                return;
            }
        }
        // frame() is drawn again here only to build the message.
        throw new AssertionError("no widget " + label + " in " + frame());
    }

    static void click(String label) {
        click(label, 0);
    }

    static void click(double x, double y) {
        screen().method_25402(x, y, 0);
    }

    static void key(int keyCode, int modifiers) {
        screen().method_25404(keyCode, 0, modifiers);
    }

    static void type(String text) {
        // Each UTF-16 unit is sent as its own character.
        text.chars().forEach(c -> screen().method_25400((char) c, 0));
    }

    /** Focuses the n-th field with this hint, clears it and types the text. */
    static void fill(String hint, int n, String text) {
        click(hint, n);
        // Forty presses of key 259 clear the field, so a value over 40 characters is not fully
        // cleared.
        for (int i = 0; i < 40; i++) {
            key(259, 0);
        }
        type(text);
    }

    /** A tracker's conditions as "TYPE value MODE;" each. */
    static String subs(TrackerEntry entry) {
        StringBuilder out = new StringBuilder();
        entry.subs.forEach(s -> out.append(s.type).append(' ').append(s.value).append(' ').append(s.mode).append(';'));
        return out.toString();
    }

    /** The config as saved on disk. */
    static ModConfig saved() {
        try {
            // Reads the file, not the in-memory config, so assertions see only what was saved.
            return new Gson().fromJson(Files.readString(ConfigManager.configFile()), ModConfig.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void png(String name, int width, int height) throws IOException {
        Files.createDirectories(ConfigManager.textureDir());
        // A blank ARGB image; only its size matters to the tests.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png",
                ConfigManager.textureDir().resolve(name).toFile());
    }
}
