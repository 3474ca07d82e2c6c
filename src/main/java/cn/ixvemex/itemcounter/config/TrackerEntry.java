/*
 * Models one counter as Gson stores it: a flat list of Sub conditions plus display settings.
 * Legacy single-value fields are kept only so that older JSON still maps onto the object. After
 * deserialisation, migrateLegacyFields must run to fold those fields into subs. The HUD then reads
 * conditions only through subsOfType and firstItemId. Adding goes through addSubIfAbsent, which
 * removes duplicates by type and trimmed value, ignoring case, so a list built only through it
 * holds no such duplicates.
 */
package cn.ixvemex.itemcounter.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 一条统计项：一个条件列表（同类条件任一命中、各类均命中才计入）+ 图标/文字/位置独立配置。
 *
 * <p>条件每条带类型 {@link Sub#type} 与匹配模式 {@link Sub#mode}：
 * <ul>
 *   <li>类型：{@link #TYPE_ITEM ITEM}=物品ID、{@link #TYPE_TAG TAG}=物品标签、
 *       {@link #TYPE_NAME NAME}=物品名、{@link #TYPE_TRANS TRANS}=翻译键</li>
 *   <li>模式：包含 / 完全匹配（ITEM 与 TAG 不受模式影响，始终完全匹配）</li>
 * </ul>
 */
public class TrackerEntry {

    // ── 条件类型 ─────────────────────────
    public static final String TYPE_ITEM = "ITEM";
    public static final String TYPE_TAG = "TAG";
    public static final String TYPE_NAME = "NAME";
    public static final String TYPE_TRANS = "TRANS";
    /** 类型顺序固定，用于分组匹配与类型规范化。 */
    public static final String[] TYPE_ORDER = {TYPE_ITEM, TYPE_TAG, TYPE_NAME, TYPE_TRANS};

    // ── 匹配模式 ─────────────────────────
    public static final String MODE_CONTAINS = "CONTAINS";
    public static final String MODE_EXACT = "EXACT";

    /** 单条条件。 */
    public static class Sub {
        /** 条件类型：ITEM / TAG / NAME / TRANS。 */
        public String type = TYPE_TAG;
        /** 取值：ITEM=物品ID；TAG=标签；NAME=物品名；TRANS=翻译键。 */
        public String value = "";
        /** 匹配模式：仅对 NAME / TRANS 生效：CONTAINS / EXACT。 */
        public String mode = MODE_CONTAINS;

        /**
         * The no-arg constructor keeps the defaults (TAG, empty value, CONTAINS), which is also
         * what Gson leaves in place for keys missing from the JSON.
         */
        public Sub() {}

        public Sub(String type, String value, String mode) {
            this.type = type;
            this.value = value;
            this.mode = mode;
        }
    }

    /** 统计项是否启用。 */
    public boolean enabled = true;

    // ── 条件列表（同类任一命中、各类均命中才计入） ──────────
    public List<Sub> subs = new ArrayList<>();

    // ── 旧版单值字段：仅用于 JSON 迁移，迁移后清空 ─────
    public String itemId = "";
    public String tag = "";
    /** 物品名；nameMode 决定匹配方式。 */
    public String name = "";
    /** 翻译键；nameMode 同样作用于翻译键。 */
    public String translation = "";
    /** 物品名/翻译键的匹配方式：CONTAINS=包含；EXACT=完全匹配（标准化后全等）。 */
    public String nameMode = MODE_CONTAINS;

    // ── 图标位置（数字根据 textPos 跟随图标落位） ──
    /** 锚点：左上/上中/右上/左中/正中间/右中/左下/下中/右下 之一。 */
    public String anchor = "BOTTOM_RIGHT";
    /** 相对锚点的 X 偏移（像素，与缩放无关）。 */
    public int offsetX = 0;
    /** 相对锚点的 Y 偏移（像素，与缩放无关）。 */
    public int offsetY = 0;

    // ── 图标大小 ──
    /** 图标/纹理的渲染尺寸（像素，渲染时钳在 8..192）。 */
    public int iconSize = 32;

    // ── 自定义纹理（可选，覆盖默认物品图标）──
    /** 纹理文件名（相对 config 纹理目录，如 "sword.png"）；空串 = 使用物品默认渲染。 */
    public String texture = "";

    // ── 数字显示 ──
    /** 数字放大倍率 0..3（0=不显示数字）。 */
    public int textSize = 1;
    /** 数字相对图标的位置：TOP / BOTTOM / LEFT / RIGHT / OVERLAY(覆盖在图标右下)。 */
    public String textPos = "BOTTOM";
    /** 数量为 0 时是否仍然显示（true=显示 0，false=隐藏整个条目）。 */
    public boolean showWhenZero = false;

    /** 数字颜色（RRGGBB 十六进制，默认白色）。 */
    public String textColor = "FFFFFF";

    // ── 条件增删辅助方法 ──────────────

    /** 添加一条条件；同类型且取值相同（去首尾空白、忽略大小写）的不重复添加。返回是否新增。 */
    public boolean addSubIfAbsent(String type, String value, String mode) {
        // Only the value is trimmed; type and mode are stored exactly as passed, without
        // normalisation. A null or blank value adds nothing.
        String v = value == null ? "" : value.trim();
        if (v.isEmpty()) {
            return false;
        }
        for (Sub s : subs) {
            // s.value must be non-null here; migrateLegacyFields strips null-valued subs before it
            // adds anything. Example: an existing ("item", "minecraft:diamond ") blocks adding
            // ("ITEM", "Minecraft:Diamond").
            if (s != null && type.equalsIgnoreCase(s.type) && v.equalsIgnoreCase(s.value.trim())) {
                return false;
            }
        }
        subs.add(new Sub(type, v, mode));
        return true;
    }

    /** 该种类条件（保持添加顺序，跳过空值）。 */
    public List<Sub> subsOfType(String type) {
        List<Sub> out = new ArrayList<>();
        for (Sub s : subs) {
            // Blank values count as absent, so a sub holding only spaces neither makes hasType
            // true nor forms a match group.
            if (s != null && s.value != null && !s.value.trim().isEmpty() && type.equalsIgnoreCase(s.type)) {
                out.add(s);
            }
        }
        return out;
    }

    /** 是否存在该种类的条件。 */
    public boolean hasType(String type) {
        return !subsOfType(type).isEmpty();
    }

    /** 该种类条件数量。 */
    public int countType(String type) {
        return subsOfType(type).size();
    }

    /** 第一条物品ID条件（无则空串）；用作图标兜底。 */
    public String firstItemId() {
        // Returns the first ITEM sub in insertion order, trimmed, because subsOfType keeps list
        // order.
        for (Sub s : subsOfType(TYPE_ITEM)) {
            return s.value.trim();
        }
        return "";
    }

    /** 移除该种类的全部条件。 */
    public void removeSubsOfType(String type) {
        // Unlike subsOfType, this checks only the type, so blank-valued subs of that type are
        // removed too.
        subs.removeIf(s -> s != null && type.equalsIgnoreCase(s.type));
    }

    /**
     * 将旧版单值字段迁移进 {@link #subs}，转换完成后清空旧字段。
     * 幂等。
     */
    public void migrateLegacyFields() {
        if (subs == null) {
            subs = new ArrayList<>();
        }
        // Drops subs whose type or value was set to null in the JSON; this also keeps the trim
        // calls in addSubIfAbsent below from receiving null.
        subs.removeIf(s -> s == null || s.type == null || s.value == null);

        // Any nameMode other than EXACT (in any case), including null, maps to CONTAINS; ITEM and
        // TAG always receive EXACT.
        String mode = MODE_EXACT.equalsIgnoreCase(nameMode) ? MODE_EXACT : MODE_CONTAINS;
        if (itemId != null && !itemId.trim().isEmpty()) {
            addSubIfAbsent(TYPE_ITEM, itemId, MODE_EXACT);
        }
        if (tag != null && !tag.trim().isEmpty()) {
            addSubIfAbsent(TYPE_TAG, tag, MODE_EXACT);
        }
        if (name != null && !name.trim().isEmpty()) {
            addSubIfAbsent(TYPE_NAME, name, mode);
        }
        if (translation != null && !translation.trim().isEmpty()) {
            addSubIfAbsent(TYPE_TRANS, translation, mode);
        }

        // Clearing the old fields after copying makes a second call add nothing, because it finds
        // them empty; addSubIfAbsent would skip duplicates anyway.
        itemId = "";
        tag = "";
        name = "";
        translation = "";
        nameMode = MODE_CONTAINS;
    }

    /** 规范化条件类型（非已知类型按 TAG）。 */
    public static String normalizedType(String type) {
        // Trims and upper-cases before comparing, so " item " becomes ITEM; null or an unknown
        // name such as "ID" becomes TAG.
        String t = type == null ? TYPE_TAG : type.trim().toUpperCase(Locale.ROOT);
        for (String known : TYPE_ORDER) {
            if (known.equals(t)) {
                return t;
            }
        }
        return TYPE_TAG;
    }
}
