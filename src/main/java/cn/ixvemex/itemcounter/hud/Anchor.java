/*
 * Places a square icon in a 3×3 screen grid. x and y turn a constant into a top-left corner that
 * is either inset 6 pixels from the edges or centred. nearest maps a dragged position back to the
 * closest constant, and label gives a translatable display name. ORDER is the declaration order,
 * and indexOf reports positions within it.
 */
package cn.ixvemex.itemcounter.hud;

import net.minecraft.class_2561;

/**
 * 屏幕 9 锚点位置（图标左上角 / 数字落位的基准）。
 */
public enum Anchor {
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,
    MIDDLE_LEFT,
    MIDDLE_CENTER,
    MIDDLE_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT;

    /** 所有锚点（按上→下、左→右的 9 宫格顺序）。 */
    public static final Anchor[] ORDER = values();

    /** 在 {@link #ORDER} 中的下标。 */
    public static int indexOf(Anchor a) {
        for (int i = 0; i < ORDER.length; i++) {
            if (ORDER[i] == a) {
                return i;
            }
        }
        // Every constant is in ORDER, so only null gets here, yielding 0, which is TOP_LEFT.
        return 0;
    }

    /**
     * 计算图标左上角的屏幕坐标。
     *
     * @param winWidth 窗口像素宽
     * @param size 图标/纹理渲染尺寸（像素）
     * @return 图标左上角 X
     */
    public int x(int winWidth, int size) {
        return switch (this) {
            case TOP_LEFT, MIDDLE_LEFT, BOTTOM_LEFT -> 6;
            // Integer division rounds down: width 427 and size 32 give 395 / 2 = 197.
            case TOP_CENTER, MIDDLE_CENTER, BOTTOM_CENTER -> (winWidth - size) / 2;
            // Keeps a 6-pixel margin: width 427 and size 32 give 427 - 32 - 6 = 389, so the icon's
            // right edge sits at 421.
            case TOP_RIGHT, MIDDLE_RIGHT, BOTTOM_RIGHT -> winWidth - size - 6;
        };
    }

    /**
     * 计算图标左上角的屏幕坐标。
     *
     * @param winHeight 窗口像素高
     * @param size 图标/纹理渲染尺寸（像素）
     * @return 图标左上角 Y
     */
    public int y(int winHeight, int size) {
        return switch (this) {
            case TOP_LEFT, TOP_CENTER, TOP_RIGHT -> 6;
            case MIDDLE_LEFT, MIDDLE_CENTER, MIDDLE_RIGHT -> (winHeight - size) / 2;
            case BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT -> winHeight - size - 6;
        };
    }

    /**
     * 距离(px,py)最近的锚点（按图标中心距离）。
     *
     * @param winWidth 窗口像素宽
     * @param winHeight 窗口像素高
     * @param px 拟定图标左上角 X
     * @param py 拟定图标左上角 Y
     * @param size 图标渲染尺寸
     * @return 最近的锚点
     */
    public static Anchor nearest(int winWidth, int winHeight, int px, int py, int size) {
        // BOTTOM_RIGHT is only an initial value: the first anchor's finite distance always beats
        // Long.MAX_VALUE, and with strict < a tie keeps the earlier anchor in ORDER.
        Anchor best = BOTTOM_RIGHT;
        long bestDist = Long.MAX_VALUE;
        int cx = px + size / 2;
        int cy = py + size / 2;
        for (Anchor a : ORDER) {
            // Both centres get the same size/2 shift, which cancels, and long arithmetic keeps the
            // squares from overflowing int. Example: a 427×240 window, size 32, icon at (380,190):
            // the BOTTOM_RIGHT corner (389,202) is 9²+12² = 225 away, the closest of all nine.
            long ax = a.x(winWidth, size) + size / 2L - cx;
            long ay = a.y(winHeight, size) + size / 2L - cy;
            long dist = ax * ax + ay * ay;
            if (dist < bestDist) {
                bestDist = dist;
                best = a;
            }
        }
        return best;
    }

    /** 锚点的显示名（可翻译，默认中文）。 */
    public class_2561 label() {
        // Both switch expressions must cover all nine constants to compile, so a new constant
        // needs both a key and a default label.
        return class_2561.method_48321(
                switch (this) {
                    case TOP_LEFT -> "itemcounter.anchor.top_left";
                    case TOP_CENTER -> "itemcounter.anchor.top_center";
                    case TOP_RIGHT -> "itemcounter.anchor.top_right";
                    case MIDDLE_LEFT -> "itemcounter.anchor.middle_left";
                    case MIDDLE_CENTER -> "itemcounter.anchor.middle_center";
                    case MIDDLE_RIGHT -> "itemcounter.anchor.middle_right";
                    case BOTTOM_LEFT -> "itemcounter.anchor.bottom_left";
                    case BOTTOM_CENTER -> "itemcounter.anchor.bottom_center";
                    case BOTTOM_RIGHT -> "itemcounter.anchor.bottom_right";
                },
                switch (this) {
                    case TOP_LEFT -> "左上";
                    case TOP_CENTER -> "上中";
                    case TOP_RIGHT -> "右上";
                    case MIDDLE_LEFT -> "左中";
                    case MIDDLE_CENTER -> "正中间";
                    case MIDDLE_RIGHT -> "右中";
                    case BOTTOM_LEFT -> "左下";
                    case BOTTOM_CENTER -> "下中";
                    case BOTTOM_RIGHT -> "右下";
                });
    }
}
