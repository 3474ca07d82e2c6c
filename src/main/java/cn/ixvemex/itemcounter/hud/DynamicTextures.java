/*
 * Loads image files from the texture directory by file name, registers each one as a texture, and
 * caches its id and pixel size. get looks up the file's modification time through ConfigManager on
 * every call. If the time is unchanged it returns the cached id. If the time has changed it reads
 * and registers the file again. If the time is negative it drops the cached entry. width and
 * height read only the cache, so they report a real size only after get has loaded that name.
 */
package cn.ixvemex.itemcounter.hud;

import cn.ixvemex.itemcounter.config.ConfigManager;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * 动态贴图：贴图目录里的图片，按"文件名"加载并缓存成可绑定的纹理。
 *
 * <ul>
 *   <li>缓存带文件修改时间：文件改动后自动重读；文件删除则自动丢弃缓存。</li>
 *   <li>要注册纹理，应在渲染线程调用。</li>
 *   <li>加载失败 / 文件不存在一律返回 {@code null}。</li>
 * </ul>
 */
public class DynamicTextures {

    /**
     * Id plus the image's original pixel size, read once at load time.
     */
    private record Entry(class_2960 id, int width, int height) {}

    private static final Map<String, Entry> CACHE = new HashMap<>();
    /**
     * Modification time seen at the last successful load, keyed like CACHE; a cache hit needs both
     * maps to agree.
     */
    private static final Map<String, Long> MOD_TIMES = new HashMap<>();

    /** 返回文件名对应的纹理 id；取不到返回 null。 */
    public static class_2960 get(String fileName) {
        if (fileName == null || fileName.isEmpty()) return null;

        long mtime = ConfigManager.textureModified(fileName);
        // MOD_TIMES keeps its old value here, but if the file reappears with that same time, the
        // CACHE.containsKey check below still forces a reload.
        if (mtime < 0) {                 // 文件已被删除 → 丢弃缓存
            CACHE.remove(fileName);
            return null;
        }
        Long known = MOD_TIMES.get(fileName);
        if (known != null && known == mtime && CACHE.containsKey(fileName)) {
            return CACHE.get(fileName).id();   // 未改动，直接用缓存
        }

        try {
            byte[] bytes = Files.readAllBytes(ConfigManager.textureDir().resolve(fileName));
            class_1011 image = class_1011.method_4309(new ByteArrayInputStream(bytes));
            int w = image.method_4307();
            int h = image.method_4323();
            // Turns the file name into a valid id path: for example, "My Icon.png" becomes
            // "my_icon.png".
            String safe = fileName.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.]", "_");
            class_2960 id = class_2960.method_60655("itemcounter", "dynamic/" + safe);
            class_310.method_1551().method_1531().method_4616(id, new class_1043(image));
            CACHE.put(fileName, new Entry(id, w, h));
            MOD_TIMES.put(fileName, mtime);
            return id;
        } catch (Exception e) {
            System.err.println("[itemcounter] 贴图加载失败 " + fileName + ": " + e);
            // Clearing both maps makes the next call retry the load instead of returning a stale
            // id.
            MOD_TIMES.remove(fileName);
            CACHE.remove(fileName);
            return null;
        }
    }

    /** 已缓存图的原始像素宽；未缓存/失败返回 16。 */
    public static int width(String fileName) {
        Entry e = CACHE.get(fileName);
        return e == null ? 16 : e.width();
    }

    /** 已缓存图的原始像素高；未缓存/失败返回 16。 */
    public static int height(String fileName) {
        Entry e = CACHE.get(fileName);
        return e == null ? 16 : e.height();
    }

    /** 清空缓存，让下次重读。 */
    public static void clearCache() {
        CACHE.clear();
        MOD_TIMES.clear();
    }
}
