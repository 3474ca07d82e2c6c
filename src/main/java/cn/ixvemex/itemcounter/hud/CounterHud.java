/*
 * Draws the HUD counters on every render callback. render returns early without a player, while a
 * class_490 screen is open, or when the master switch is off; otherwise renderOne handles each
 * enabled TrackerEntry. renderOne rescans both inventory lists every frame with matches, sums the
 * stack sizes, keeps the first matching stack as a sample, and positions the unit through Anchor.
 * renderCounterUnit draws either a DynamicTextures image or a scaled item icon, then the count
 * placed around it. Nothing is cached between frames; the only shared state is ConfigManager's
 * config.
 */
package cn.ixvemex.itemcounter.hud;

import cn.ixvemex.itemcounter.config.ConfigManager;
import cn.ixvemex.itemcounter.config.ModConfig;
import cn.ixvemex.itemcounter.config.TrackerEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3544;
import net.minecraft.class_4587;
import net.minecraft.class_490;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9779;

/**
 * 通用物品计数器 HUD：对每个统计项，统计背包中满足其条件列表的物品总数，
 * 在配置的位置叠加显示——图标与数字独立，数字根据 textPos 落在图标的上/下/左/右/覆盖右下；
 * 图标可用自定义 PNG 纹理替换默认物品外观，缩放只影响图标。
 */
public class CounterHud {

    /**
     * The config is fetched on every frame, so changes to ConfigManager's instance show up on the
     * next frame without registering again.
     */
    public static void render(class_332 ctx, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        // renderOne dereferences field_1724 without checking it, so this early return is what
        // keeps it non-null there.
        if (client.field_1724 == null) {
            return;
        }
        // 打开玩家背包界面时不渲染 HUD
        if (client.field_1755 instanceof class_490) {
            return;
        }

        ModConfig config = ConfigManager.get();
        if (!config.enabled) {
            return;
        }

        // Entries are assumed non-null, which ConfigManager.load ensures for trackers read from
        // disk.
        for (TrackerEntry entry : config.trackers) {
            if (entry.enabled) {
                renderOne(ctx, client, entry);
            }
        }
    }

    /** 渲染单个统计项。 */
    private static void renderOne(class_332 ctx, class_310 client, TrackerEntry entry) {
        // 统计总数 + 非空样本（用于取原版物品图标）；一次遍历完成
        int count = 0;
        class_1799 sample = null;
        class_1661 inv = client.field_1724.method_31548();
        // The sample is the first hit in field_7547; field_7544 supplies it only when nothing in
        // the first list matched.
        for (class_1799 stack : inv.field_7547) {
            if (!stack.method_7960() && matches(stack, entry)) {
                // Sizes are summed across all matching stacks, e.g. stacks of 64, 64 and 12 give
                // 140.
                count += stack.method_7947();
                if (sample == null) {
                    sample = stack;
                }
            }
        }
        for (class_1799 stack : inv.field_7544) {
            if (!stack.method_7960() && matches(stack, entry)) {
                count += stack.method_7947();
                if (sample == null) {
                    sample = stack;
                }
            }
        }

        // Since count only grows from 0, this test means nothing matched; the whole unit, icon
        // included, is then hidden unless showWhenZero is set.
        if (count <= 0 && !entry.showWhenZero) {
            return;
        }

        int size = iconSizeOf(entry);
        Anchor anchor = parseAnchor(entry.anchor);
        // Offsets are added after anchoring and are not clamped. Example: BOTTOM_RIGHT, width 427,
        // size 32, offsetX -10 gives x = 389 - 10 = 379.
        int x = anchor.x(ctx.method_51421(), size) + entry.offsetX;
        int y = anchor.y(ctx.method_51443(), size) + entry.offsetY;
        renderCounterUnit(ctx, client, entry, x, y, count, sample);
    }

    /** 统计项的图标渲染尺寸（钳在 8..192）。 */
    public static int iconSizeOf(TrackerEntry entry) {
        // 4 becomes 8, 500 becomes 192, and 32 stays 32; renderOne and renderCounterUnit both call
        // this, so anchoring and drawing use the same size.
        return Math.max(8, Math.min(entry.iconSize, 192));
    }

    /**
     * 渲染一个统计单元（图标 + 数字）。
     *
     * <p>缩放只作用于图标（纹理拉伸到 iconSize / 原版物品按 size/16 缩放）；
     * 数字按 textSize*9 字高独立落位（top/bottom/left/right/overlay），不随图标缩放而放大。</p>
     *
     * @param ctx    绘制上下文
     * @param client 客户端实例（取字体用）
     * @param entry  统计项（取纹理/颜色/数字字号位置等）
     * @param x      图标左上角屏幕坐标
     * @param y      图标左上角屏幕坐标
     * @param count  要显示的数量
     * @param sample 原版物品样本（无自定义纹理时用作图标）；可为 null
     */
    public static void renderCounterUnit(class_332 ctx, class_310 client, TrackerEntry entry, int x, int y, int count,
            class_1799 sample) {
        int size = iconSizeOf(entry);

        // ── 图标 ──
        // 优先用户自定义纹理（拉伸到 size），否则取样本物品的原版图标按 size/16 缩放
        class_2960 customTex = entry.texture.isEmpty() ? null : DynamicTextures.get(entry.texture);
        // If DynamicTextures.get returns null, drawing falls back to the sample or ID icon, as
        // though no texture were set.
        class_1799 icon = sample;
        if (icon == null && customTex == null) {
            // 没有样本也没有自定义纹理 → 用第一条物品ID条件兜底图标
            String pid = entry.firstItemId();
            class_1792 item = pid.isEmpty() ? null : parseItem(pid);
            // Matches subMatches in rejecting field_8162, so an ID resolving to it gives no
            // fallback icon.
            if (item != null && item != class_1802.field_8162) {
                icon = new class_1799(item);
            }
        }
        // Nothing is drawn at all, not even the number, e.g. for a NAME-only tracker with
        // showWhenZero on and no matching stacks, because firstItemId is empty.
        if (icon == null && customTex == null) {
            return;
        }
        if (customTex != null) {
            int tw = DynamicTextures.width(entry.texture), th = DynamicTextures.height(entry.texture);
            ctx.method_25293(class_1921::method_62277, customTex, x, y, 0f, 0f, size, size, tw, th, tw, th, -1);
        } else {
            class_4587 matrices = ctx.method_51448();
            matrices.method_22903();
            // 原版物品图标为 16×16，按 size/16 缩放
            matrices.method_46416(x, y, 0);
            // Size 32 gives 2.0, size 8 gives 0.5, size 192 gives 12.0.
            float scale = size / 16f;
            matrices.method_22905(scale, scale, 1f);
            ctx.method_51427(icon, 0, 0);
            matrices.method_22909();
        }

        // ── 数字 ──
        int textSize = Math.max(0, Math.min(entry.textSize, 3));
        // textSize was clamped to 0..3, so 0 or any negative setting skips the number while the
        // icon still draws.
        if (textSize > 0) {
            String text = Integer.toString(count);
            int color = parseColor(entry.textColor);
            // The base measure from field_1772 is multiplied by textSize so that placement works
            // in scaled pixels; e.g. a base of 12 at textSize 2 gives tw 24 and th 18.
            int tw = client.field_1772.method_1727(text) * textSize;
            int th = 9 * textSize; // MC 默认字高 9px
            int tx, ty;
            // Any parsed value other than TOP, LEFT, RIGHT or OVERLAY takes the default, BOTTOM
            // placement.
            switch (TextPos.parse(entry.textPos)) {
                case TOP -> {
                    // Centred horizontally: size 32 and tw 24 give tx = x + 4, with a 2-pixel gap
                    // above the icon.
                    tx = x + (size - tw) / 2;
                    ty = y - th - 2;
                }
                case LEFT -> {
                    // Right-aligned 3 pixels left of the icon and centred vertically: size 32 and
                    // th 18 give ty = y + 7.
                    tx = x - tw - 3;
                    ty = y + (size - th) / 2;
                }
                case RIGHT -> {
                    tx = x + size + 3;
                    ty = y + (size - th) / 2;
                }
                case OVERLAY -> {
                    // Pinned to the bottom-right corner with a 1-pixel inset; a number wider than
                    // the icon extends past the icon's left edge.
                    tx = x + size - tw - 1;
                    ty = y + size - th - 1;
                }
                default -> { // BOTTOM
                    tx = x + (size - tw) / 2;
                    ty = y + size + 2;
                }
            }
            class_4587 matrices = ctx.method_51448();
            matrices.method_22903();
            // 以 (tx,ty) 为原点放大数字
            // z 200 puts the number in front of the item icon, which the game draws 150 forward.
            matrices.method_46416(tx, ty, 200);
            matrices.method_22905(textSize, textSize, 1f);
            ctx.method_25303(client.field_1772, text, 0, 0, color);
            matrices.method_22909();
        }
    }

    // ──────────────────────────── 条件匹配 ────────────────────────────

    /**
     * 判断物品是否满足统计项的条件列表：按类型分组，每组内任一条件命中即过该组，
     * 各组均须命中。无任何条件 → 不计入。
     *
     * @param stack 物品堆
     * @param entry 统计项
     * @return 是否满足全部条件组
     */
    public static boolean matches(class_1799 stack, TrackerEntry entry) {
        boolean anyGroup = false;
        // Groups follow TYPE_ORDER, so a sub whose type is none of the four names (in any case) is
        // ignored here, even though subMatches would treat it as TAG.
        for (String type : TrackerEntry.TYPE_ORDER) {
            List<TrackerEntry.Sub> group = entry.subsOfType(type);
            if (group.isEmpty()) {
                continue;
            }
            anyGroup = true;
            boolean hit = false;
            for (TrackerEntry.Sub sub : group) {
                if (subMatches(stack, sub)) {
                    hit = true;
                    break;
                }
            }
            // One failing group rejects the stack: with ITEM [diamond, emerald] and NAME ["gem"],
            // an emerald counts only if its name contains "gem".
            if (!hit) {
                return false;
            }
        }
        // Stays false when no sub has a non-blank value of a known type, so an empty tracker
        // matches nothing rather than everything.
        return anyGroup;
    }

    /** 判断物品是否匹配单条条件。 */
    private static boolean subMatches(class_1799 stack, TrackerEntry.Sub sub) {
        String v = sub.value == null ? "" : sub.value.trim();
        if (v.isEmpty()) {
            return false;
        }
        String type = TrackerEntry.normalizedType(sub.type);
        boolean exact = TrackerEntry.MODE_EXACT.equalsIgnoreCase(sub.mode);
        switch (type) {
            case TrackerEntry.TYPE_ITEM -> {
                class_1792 wanted = parseItem(v);
                // A value that fails to parse or resolves to field_8162 matches no stack.
                return wanted != null && wanted != class_1802.field_8162 && stack.method_7909() == wanted;
            }
            case TrackerEntry.TYPE_TAG -> {
                // The value is lower-cased before parsing, and a null parse result makes the
                // condition miss rather than throw.
                class_2960 tagId = class_2960.method_12829(v.toLowerCase(Locale.ROOT));
                return tagId != null && stack.method_31573(class_6862.method_40092(class_7924.field_41197, tagId));
            }
            case TrackerEntry.TYPE_NAME -> {
                // Both sides go through normalize, so a configured "Diamond_Sword" equals a
                // display name "Diamond Sword" under EXACT, and "sword" is contained in it under
                // CONTAINS.
                String name = normalize(stripCode(stack.method_7964().getString()));
                String needle = normalize(v);
                if (name.isEmpty() || needle.isEmpty()) {
                    return false;
                }
                return exact ? name.equals(needle) : name.contains(needle);
            }
            // Every type that normalises to TRANS lands here; the condition passes as soon as one
            // non-empty candidate matches.
            default -> { // TRANS：匹配翻译键/翻译后名称
                String needle = normalize(v);
                if (needle.isEmpty()) {
                    return false;
                }
                for (String cand : translationCandidates(stack)) {
                    String h = normalize(cand);
                    if (h.isEmpty()) {
                        continue;
                    }
                    if (exact ? h.equals(needle) : h.contains(needle)) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    /**
     * 物品的翻译键/名称候选：翻译键、其翻译文本、显示名，
     * 以及显示名为可翻译文本时的键与回退文本。
     */
    public static List<String> translationCandidates(class_1799 stack) {
        List<String> out = new ArrayList<>();
        String key = stack.method_7909().method_7876();
        out.add(key);
        // A lookup that throws is just skipped and the remaining candidates are still collected;
        // normalize turns any null candidate into an empty string, which subMatches skips.
        try {
            out.add(class_2477.method_10517().method_48307(key));
        } catch (Exception ignored) {
        }
        out.add(stripCode(stack.method_7964().getString()));
        if (stack.method_7964().method_10851() instanceof class_2588 ttc) {
            out.add(ttc.method_11022());
            if (ttc.method_48323() != null) {
                out.add(ttc.method_48323());
            }
        }
        return out;
    }

    /**
     * 字符串规范化：去 MC 样式代码、lowercase、下划线/短横换空格、空白折叠为单空格。
     *
     * @param s 输入
     * @return 规范化结果（null/空返回空串）
     */
    public static String normalize(String s) {
        if (s == null) {
            return "";
        }
        String t = stripCode(s).toLowerCase(Locale.ROOT).replace('_', ' ').replace('-', ' ');
        StringBuilder sb = new StringBuilder(t.length());
        // lastSpace starts true so leading whitespace is dropped, and runs of spaces, tabs and
        // line breaks collapse to one space. Example: "  Iron__Ingot " becomes "iron ingot".
        boolean lastSpace = true;
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            if (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
                if (!lastSpace) {
                    sb.append(' ');
                    lastSpace = true;
                }
            } else {
                sb.append(c);
                lastSpace = false;
            }
        }
        // After collapsing, at most one trailing space can remain, so removing a single character
        // is enough.
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ' ') {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    // ──────────────────────────── 工具方法 ────────────────────────────

    /** 去 MC 样式代码（§c 等），自定义名/翻译名可能带颜色格式。 */
    private static String stripCode(String s) {
        try {
            return class_3544.method_15440(s);
        } catch (Exception e) {
            // On failure the raw string is used, so matching still runs instead of aborting the
            // frame.
            return s;
        }
    }

    /** 将物品ID字符串解析为物品；格式非法返回 null。需在注册表可用后调用。 */
    public static class_1792 parseItem(String id) {
        // Trims and lower-cases first, so " Minecraft:Diamond " is looked up like
        // "minecraft:diamond".
        class_2960 identifier = class_2960.method_12829(id.trim().toLowerCase(Locale.ROOT));
        if (identifier == null) {
            return null;
        }
        return class_7923.field_41178.method_63535(identifier);
    }

    /** 解析锚点名称；未知返回右下角。 */
    public static Anchor parseAnchor(String name) {
        try {
            // name must be non-null; only an unknown name such as "upper_left" is caught and falls
            // back to BOTTOM_RIGHT.
            return Anchor.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return Anchor.BOTTOM_RIGHT;
        }
    }

    /** 解析 RRGGBB 十六进制颜色为 0xRRGGBB；非法返回白色。 */
    public static int parseColor(String hex) {
        try {
            // Every "#" is removed and the result is masked to 24 bits: "#ff8800" gives 0xFF8800,
            // "AAFF8800" keeps only FF8800, and an empty or non-hex string gives white.
            return (int) (Long.parseLong(hex.replace("#", ""), 16) & 0xFFFFFFL);
        } catch (NumberFormatException e) {
            return 0xFFFFFF;
        }
    }

    /** 获取全部统计项列表（不按启用状态过滤）。 */
    public static List<TrackerEntry> allTrackers() {
        // Returns the live list held by the config, so changes made through it affect the next
        // frame and the next save.
        return ConfigManager.get().trackers;
    }

    /** 便捷构造纯文本 Text。 */
    public static class_2561 literal(String s) {
        return class_2561.method_43470(s);
    }
}
