/*
 * Names the five places a sub-count label can sit relative to its icon, parses them from config
 * strings, and gives each a translatable label with fallback text.
 */
package cn.ixvemex.itemcounter.hud;

import java.util.Locale;

import net.minecraft.class_2561;

/**
 * 子计数的文字摆在图标的哪个面（相对图标本身，而不是屏幕）。
 *
 * <ul>
 *   <li>{@link #TOP} / {@link #BOTTOM} / {@link #LEFT} / {@link #RIGHT} —— 图标旁文字</li>
 *   <li>{@link #OVERLAY} —— 叠在图标上</li>
 * </ul>
 */
public enum TextPos {
    /**
     * ORDER is taken from values(), so reordering these constants changes the cycling order.
     */
    TOP, BOTTOM, LEFT, RIGHT, OVERLAY;

    /** 循环序（TOP→BOTTOM→LEFT→RIGHT→OVERLAY）。 */
    public static final TextPos[] ORDER = values();

    /** 从配置字符串解析；非法/空回退 {@link #BOTTOM}。 */
    public static TextPos parse(String name) {
        try {
            // Case is ignored, so "left" gives LEFT. A null name throws from toUpperCase and an
            // unknown one throws from valueOf, and both fall back to BOTTOM.
            return TextPos.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            return BOTTOM;
        }
    }

    /** 本地化名。 */
    public class_2561 label() {
        return switch (this) {
            case TOP -> class_2561.method_48321("itemcounter.textpos.top", "数:上");
            case BOTTOM -> class_2561.method_48321("itemcounter.textpos.bottom", "数:下");
            case LEFT -> class_2561.method_48321("itemcounter.textpos.left", "数:左");
            case RIGHT -> class_2561.method_48321("itemcounter.textpos.right", "数:右");
            case OVERLAY -> class_2561.method_48321("itemcounter.textpos.overlay", "数:叠");
        };
    }
}
