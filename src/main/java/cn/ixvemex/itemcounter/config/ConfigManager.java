/*
 * Holds the one in-memory ModConfig that the HUD reads, and stores it as pretty-printed JSON in
 * the loader's config directory. load should run first. It either replaces the static instance
 * with the parsed file, after migrating legacy tracker fields and dropping null entries, or falls
 * back to a one-tracker default and writes that out. save serialises whatever instance get
 * returns, so edits made to that object are what reach disk. The texture helpers scan a textures
 * subfolder of the same directory for PNG names and modification times.
 */
package cn.ixvemex.itemcounter.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

/** 读取 / 保存模组配置，并提供自定义纹理目录的扫描。 */
public class ConfigManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Starts as an empty ModConfig with no trackers, so get never returns null, even before load
     * runs.
     */
    private static ModConfig config = new ModConfig();

    public static ModConfig get() {
        return config;
    }

    private static Path configDir() {
        return FabricLoader.getInstance().getConfigDir();
    }

    public static Path configFile() {
        return configDir().resolve("itemcounter.json");
    }

    public static Path textureDir() {
        return configDir().resolve("itemcounter").resolve("textures");
    }

    /** 从磁盘读取配置；不存在时使用默认配置并立即落盘，出错时使用默认配置。 */
    public static void load() {
        try {
            Path file = configFile();
            if (Files.exists(file)) {
                String json = Files.readString(file, StandardCharsets.UTF_8);
                ModConfig loaded = GSON.fromJson(json, ModConfig.class);
                // Gson yields null for an empty or blank file, which falls through to the default
                // below; an explicit null trackers value is replaced with an empty list.
                if (loaded != null) {
                    if (loaded.trackers == null) {
                        loaded.trackers = new ArrayList<>();
                    }
                    for (TrackerEntry entry : loaded.trackers) {
                        if (entry != null) {
                            // 将旧版单条件字段迁移为多条件列表
                            entry.migrateLegacyFields();
                        }
                    }
                    // Nulls are skipped during migration and removed only afterwards, so a JSON
                    // array with null slots still loads.
                    loaded.trackers.removeIf(e -> e == null);
                    config = loaded;
                    return;
                }
            }
            // Reached when the file is missing or parses to null; the default is written straight
            // away, so a file exists afterwards if saving succeeds.
            config = defaultConfig();
            save();
        } catch (Exception e) {
            // Malformed JSON or an I/O error keeps defaults in memory but does not call save, so
            // the existing file is left untouched.
            System.err.println("[itemcounter] 读取配置失败，使用默认配置: " + e);
            config = defaultConfig();
        }
    }

    /** 默认配置：统计钻石，右下角。 */
    private static ModConfig defaultConfig() {
        ModConfig c = new ModConfig();
        TrackerEntry diamond = new TrackerEntry();
        diamond.addSubIfAbsent(TrackerEntry.TYPE_ITEM, "minecraft:diamond", TrackerEntry.MODE_EXACT);
        diamond.anchor = "BOTTOM_RIGHT";
        c.trackers.add(diamond);
        return c;
    }

    /** 将当前配置保存到磁盘。 */
    public static void save() {
        try {
            Files.createDirectories(configDir());
            // Writes the current static instance; a failure is only logged, so callers cannot tell
            // whether the write succeeded.
            Files.writeString(configFile(), GSON.toJson(config), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("[itemcounter] 保存配置失败: " + e);
        }
    }

    /** 确保自定义纹理目录存在。 */
    public static void ensureTextureDir() {
        try {
            Files.createDirectories(textureDir());
        } catch (IOException ignored) {}
    }

    /**
     * 列出纹理目录中的所有 .png 文件名（仅一级）。
     *
     * <p>返回纯文件名，如 "sword.png"。
     */
    public static List<String> listTextures() {
        List<String> names = new ArrayList<>();
        Path dir = textureDir();
        if (!Files.isDirectory(dir)) {
            return names;
        }
        try (Stream<Path> s = Files.list(dir)) {
            // Keeps only regular files directly in the folder whose names end in .png in any
            // letter case, e.g. SWORD.PNG; subfolders are not entered.
            s.filter(f -> Files.isRegularFile(f))
                    .filter(p -> p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png"))
                    .forEach(p -> names.add(p.getFileName().toString()));
        } catch (IOException ignored) {}
        // Natural String order is case-sensitive, so "B.png" sorts before "a.png".
        names.sort(Comparator.naturalOrder());
        return names;
    }

    /** 纹理文件最后修改时间（毫秒）；读取失败返回 -1。 */
    public static long textureModified(String name) {
        try {
            return Files.getLastModifiedTime(textureDir().resolve(name)).toMillis();
        } catch (IOException e) {
            // A missing file also throws here, so -1 covers both an absent and an unreadable
            // texture.
            return -1L;
        }
    }
}
