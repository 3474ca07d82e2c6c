// Stand-in for the game and its loader: loads the mod from fabric.mod.json and plays the game's part,
// driven by one command a line on standard input (the README lists them).
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9779;

/** The launcher: {@code --gameDir DIR}, {@code --width W}, {@code --height H}, then commands. */
public final class Main {
    private static final class_310 CLIENT = class_310.method_1551();
    private static ModMenuApi modMenu;
    private static double mouseX;
    private static double mouseY;

    public static void main(String[] args) throws Exception {
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> System.setProperty(FabricLoader.GAME_DIR_PROPERTY, args[i + 1]);
                case "--width" -> CLIENT.windowWidth = Integer.parseInt(args[i + 1]);
                case "--height" -> CLIENT.windowHeight = Integer.parseInt(args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        JsonObject mod;
        try (var in = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(in).getAsJsonObject();
        }
        // A missing client or modmenu array gives null from getAsJsonArray, so its loop throws,
        // whereas Fabric Loader treats an entrypoint key that is absent as having no entrypoints.
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name.getAsString())).onInitializeClient();
            System.out.println("loaded client entrypoint " + name.getAsString());
        }
        for (JsonElement name : entrypoints.getAsJsonArray("modmenu")) {
            modMenu = (ModMenuApi) create(name.getAsString());
            System.out.println("loaded modmenu entrypoint " + name.getAsString());
        }
        System.out.println("title screen; game directory " + FabricLoader.getInstance().getConfigDir().getParent()
                + ", window " + CLIENT.windowWidth + "x" + CLIENT.windowHeight);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line.trim());
            List<String> words = Arrays.asList(line.trim().split(" +"));
            try {
                run(words, line.trim());
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                System.out.println("malformed command: " + line.trim());
            }
        }
    }

    /**
     * Only a class name with a no-argument constructor can be loaded here, whereas Fabric Loader's
     * default language adapter also accepts Class::member references to static fields and methods.
     */
    private static Object create(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    private static void run(List<String> words, String line) {
        class_437 screen = CLIENT.field_1755;
        switch (words.get(0)) {
            case "join" -> CLIENT.field_1724 = new class_746();
            case "give", "offhand" -> {
                class_2960 id = class_2960.method_12829(words.get(1));
                class_1792 item = id == null ? class_1802.field_8162 : class_7923.field_41178.method_63535(id);
                int count = Integer.parseInt(words.get(2));
                if (item == class_1802.field_8162) {
                    System.out.println("unknown item: " + words.get(1));
                    return;
                }
                if (CLIENT.field_1724 == null) {
                    CLIENT.field_1724 = new class_746();
                }
                String name = words.size() > 3 ? String.join(" ", words.subList(3, words.size())) : null;
                List<class_1799> slots = words.get(0).equals("give")
                        ? CLIENT.field_1724.method_31548().field_7547 : CLIENT.field_1724.method_31548().field_7544;
                int slot = words.get(0).equals("give") ? indexOfEmpty(slots) : 0;
                if (slot < 0) {
                    System.out.println("inventory full");
                } else {
                    slots.set(slot, new class_1799(item, count, name));
                }
            }
            case "inventory" -> {
                if (CLIENT.field_1724 == null) {
                    System.out.println("not in a world");
                } else {
                    CLIENT.method_1507(new class_490(CLIENT.field_1724));
                }
            }
            // Unlike Mod Menu, which opens the screen from its mod list, the factory is called
            // directly with the current screen as parent, and before any modmenu entrypoint is
            // loaded modMenu is still null.
            case "mods" -> CLIENT.method_1507(modMenu.getModConfigScreenFactory().create(screen));
            case "frame" -> frame(screen);
            case "tick" -> {
                if (screen != null) {
                    screen.method_25393();
                }
            }
            default -> {
                if (!List.of("click", "drag", "release", "scroll", "key", "type").contains(words.get(0))) {
                    System.out.println("unknown command: " + line);
                } else if (screen == null) {
                    System.out.println("no screen is open");
                } else {
                    input(screen, words, line);
                }
            }
        }
    }

    private static int indexOfEmpty(List<class_1799> slots) {
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).method_7960()) {
                return i;
            }
        }
        return -1;
    }

    private static void frame(class_437 screen) {
        System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        class_332 context = new class_332(CLIENT, CLIENT.windowWidth, CLIENT.windowHeight);
        if (CLIENT.field_1724 != null) {
            HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779());
        }
        if (screen != null) {
            screen.method_25394(context, (int) mouseX, (int) mouseY, 0f);
        }
        context.draws.forEach(draw -> System.out.println("  " + draw));
    }

    private static void input(class_437 screen, List<String> words, String line) {
        if (words.get(0).equals("key")) {
            screen.method_25404(Integer.parseInt(words.get(1)), 0, words.size() > 2 ? Integer.parseInt(words.get(2)) : 0);
            return;
        }
        if (words.get(0).equals("type")) {
            line.substring(5).chars().forEach(c -> screen.method_25400((char) c, 0));
            return;
        }
        double x = Double.parseDouble(words.get(1));
        double y = Double.parseDouble(words.get(2));
        switch (words.get(0)) {
            case "click" -> screen.method_25402(x, y, 0);
            case "drag" -> screen.method_25403(x, y, 0, x - mouseX, y - mouseY);
            case "release" -> screen.method_25406(x, y, 0);
            default -> screen.method_25401(x, y, 0, Double.parseDouble(words.get(3)));
        }
        mouseX = x;
        mouseY = y;
    }
}
