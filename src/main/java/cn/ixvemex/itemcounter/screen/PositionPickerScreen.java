/*
 * Lets the user place one tracker entry's HUD icon by dragging it, clicking empty space or
 * pressing arrow keys, and stores the result back into the entry as an anchor name plus an x/y
 * offset. The setup override turns the stored anchor and offsets into a pixel position. Every move
 * then goes through clampX/clampY and commit, which picks the nearest anchor, recomputes the
 * offsets and writes the config when asked. The mouse handlers share iconX, iconY, dragging and
 * the grab offsets: a press starts a drag, drag events move the icon, and release commits and
 * saves. Closing commits once more and asks the parent settings screen to refresh.
 */
package cn.ixvemex.itemcounter.screen;

import cn.ixvemex.itemcounter.config.ConfigManager;
import cn.ixvemex.itemcounter.config.TrackerEntry;
import cn.ixvemex.itemcounter.hud.Anchor;
import cn.ixvemex.itemcounter.hud.CounterHud;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * 位置微调页。
 * 在这里拖动 / 用方向键微调图标，松手即时生效，ESC 返回设置页。
 */
public class PositionPickerScreen extends class_437 {
    private final SettingsScreen parent;
    private final TrackerEntry entry;

    /**
     * Icon edge length in pixels, set in setup from the entry; clampX/clampY use it, so it must be
     * set before any clamping happens.
     */
    private int size;
    private int iconX, iconY;
    private boolean dragging = false;
    /**
     * Mouse offset from the icon's top-left corner, captured at press time, so dragging keeps the
     * grab point under the cursor instead of snapping the corner to it.
     */
    private double grabDX, grabDY;

    public PositionPickerScreen(SettingsScreen parent, TrackerEntry entry) {
        super(class_2561.method_48321(
                "itemcounter.pos.title",
                "拖动图标到想要的位置（松手即生效，ESC 返回）"));
        this.parent = parent;
        this.entry = entry;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        size = CounterHud.iconSizeOf(entry);
        Anchor a = CounterHud.parseAnchor(entry.anchor);
        // Example: an anchor x of 300 with offsetX -20 gives 280, then clamped so the icon stays
        // inside 0..width-size.
        iconX = clampX(a.x(field_22789, size) + entry.offsetX);
        iconY = clampY(a.y(field_22790, size) + entry.offsetY);
        // Re-derives the anchor from the loaded position without writing to disk, so the shown
        // anchor and offsets match what a later save would store.
        commit(false);

        method_37063(class_4185.method_46430(
                class_2561.method_48321("itemcounter.pos.done", "完成并返回"),
                b -> method_25419()).method_46434(field_22789 - 116, field_22790 - 30, 104, 20).method_46431());

        method_37063(class_4185.method_46430(
                class_2561.method_48321("itemcounter.pos.reset", "回默认位置"),
                b -> {
                    // Reset writes the default anchor and zero offsets, recomputes the pixel
                    // position from them, then lets commit re-derive the anchor from that position
                    // without saving.
                    entry.anchor = Anchor.BOTTOM_RIGHT.name();
                    entry.offsetX = 0;
                    entry.offsetY = 0;
                    Anchor def = Anchor.BOTTOM_RIGHT;
                    iconX = clampX(def.x(field_22789, size));
                    iconY = clampY(def.y(field_22790, size));
                    commit(false);
                }).method_46434(12, field_22790 - 30, 92, 20).method_46431());
    }

    private int clampX(int v) {
        // Keeps the icon fully on screen horizontally, in 0..width-size; if size exceeds the
        // width, the outer max wins and the result is 0.
        return Math.max(0, Math.min(field_22789 - size, v));
    }

    private int clampY(int v) {
        // Like clampX, the whole screen height is allowed, so the default bottom positions stay
        // reachable.
        return Math.max(0, Math.min(field_22790 - size, v));
    }

    /**
     * 把当前图标位置折算成 (锚点, 偏移)；save 为 true 时写盘。
     * 折算后回写 iconX/iconY —— 跨过中线换了锚点时图标会跳到新锚的正确偏移，
     * 拖动中不跳屏，松手后一定以存盘坐标为准。
     */
    private void commit(boolean save) {
        // Offsets are measured from the chosen anchor's own position: iconX 280 with anchor x 300
        // stores offsetX -20, and iconX is then rebuilt as -20 + 300, clamped, so the drawn icon
        // matches the stored values.
        Anchor best = Anchor.nearest(field_22789, field_22790, iconX, iconY, size);
        entry.anchor = best.name();
        entry.offsetX = iconX - best.x(field_22789, size);
        entry.offsetY = iconY - best.y(field_22790, size);
        iconX = clampX(entry.offsetX + best.x(field_22789, size));
        iconY = clampY(entry.offsetY + best.y(field_22790, size));
        if (save) ConfigManager.save();
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_27534(field_22793, field_22785, field_22789 / 2, 8, 0xFFFFFF);

        // 锚点参考标记（当前锚点高亮）
        for (Anchor a : Anchor.ORDER) {
            // Each anchor gets an L-shaped marker made of two filled rectangles at its icon
            // position; the one whose name equals entry.anchor is drawn opaque green, the rest
            // faint white.
            int ax = a.x(field_22789, size), ay = a.y(field_22790, size);
            int color = a.name().equals(entry.anchor) ? 0xFF50C850 : 0x50FFFFFF;
            ctx.method_25294(ax - 4, ay + 4, ax + 5, ay + 5, color);
            ctx.method_25294(ax + 4, ay - 4, ax + 5, ay + 5, color);
        }

        // 真实图标（会在游戏内换成你真实携带的材料）
        class_1799 live = findSample();
        // Without a player the count is 0 and the sample comes from the placeholder path in
        // findSample.
        int count = countInInventory();
        CounterHud.renderCounterUnit(ctx, field_22787, entry, iconX, iconY,
                Math.max(count, 0), live);

        if (dragging) {
            // A white outline 2 pixels outside the icon marks an active drag.
            ctx.method_49601(iconX - 2, iconY - 2, size + 4, size + 4, 0xFFFFFFFF);
        }

        String info = class_2561.method_48321("itemcounter.pos.info", "当前锚点/偏移：")
                .getString()
                + " " + CounterHud.parseAnchor(entry.anchor).label().getString()
                + "  " + entry.offsetX + " , " + entry.offsetY;
        ctx.method_25303(field_22793, info, 12, 24, 0xB0E0B0);

        String hint = class_2561.method_48321("itemcounter.pos.keys",
                "提示：拖动图标；方向键微调 1px，按住 Shift 方向键微调 10px").getString();
        ctx.method_25300(field_22793, hint, field_22789 / 2, field_22790 - 46, 0xA0A0A0);

        // A null field_1724 is treated as being outside a world, so the placeholder note is shown.
        if (field_22787 != null && field_22787.field_1724 == null) {
            ctx.method_25300(field_22793, class_2561.method_48321(
                    "itemcounter.pos.demo",
                    "（当前不在世界里，显示的是占位图标，游戏内会换成真实物品）")
                    .getString(), field_22789 / 2, 40, 0xE0C060);
        }
    }

    /** 半透明深色背景盖住当前画面。 */
    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0xF0101418);
    }

    /** 从背包里找一个匹配本条目的真实物品当“样品”渲染；找不到就用首个 item id 占位。 */
    private class_1799 findSample() {
        class_310 mc = field_22787;
        if (mc != null && mc.field_1724 != null) {
            var inv = mc.field_1724.method_31548();
            // The main inventory is searched before the offhand, so the first match there wins as
            // the sample.
            for (class_1799 s : inv.field_7547) {
                if (!s.method_7960() && CounterHud.matches(s, entry)) return s;
            }
            for (class_1799 s : inv.field_7544) {
                if (!s.method_7960() && CounterHud.matches(s, entry)) return s;
            }
        }
        // If no inventory stack matches, the entry's first item id is used when it parses to an
        // item other than class_1802.field_8162.
        String pid = entry.firstItemId();
        if (!pid.isEmpty()) {
            class_1792 it = CounterHud.parseItem(pid);
            if (it != null && it != class_1802.field_8162) return new class_1799(it);
        }
        if (!entry.texture.isEmpty()) return null; // 仅贴图：不画占位图标
        // Otherwise a fixed default stack is shown, so the method returns null only for entries
        // that have a texture and no usable item id.
        return new class_1799(class_1802.field_20391);
    }

    /**
     * Sums stack counts over the same two inventory lists that findSample searches, so the preview
     * number is the total of all matching stacks; returns 0 without a player.
     */
    private int countInInventory() {
        class_310 mc = field_22787;
        if (mc == null || mc.field_1724 == null) return 0;
        int count = 0;
        for (class_1799 s : mc.field_1724.method_31548().field_7547) {
            if (!s.method_7960() && CounterHud.matches(s, entry)) count += s.method_7947();
        }
        for (class_1799 s : mc.field_1724.method_31548().field_7544) {
            if (!s.method_7960() && CounterHud.matches(s, entry)) count += s.method_7947();
        }
        return count;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A press within 6 pixels of the icon starts a drag that keeps the grab offset, so the
        // icon does not jump under the cursor.
        if (button == 0
                && mouseX >= iconX - 6 && mouseX <= iconX + size + 6
                && mouseY >= iconY - 6 && mouseY <= iconY + size + 6) {
            dragging = true;
            grabDX = mouseX - iconX;
            grabDY = mouseY - iconY;
            return true;
        }
        // 点空白区域直接把图标居中到鼠标下方
        if (button == 0 && mouseY < field_22790 - 34 && mouseY > 20) {
            iconX = clampX((int) (mouseX - size / 2.0));
            iconY = clampY((int) (mouseY - size / 2.0));
            grabDX = size / 2.0;
            grabDY = size / 2.0;
            dragging = true;
            commit(true);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (dragging) {
            // While dragging only the pixel fields change; the anchor and offsets are recomputed
            // on release, so the icon does not jump mid-drag.
            iconX = clampX((int) (mouseX - grabDX));
            iconY = clampY((int) (mouseY - grabDY));
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (dragging) {
            dragging = false;
            commit(true);
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Shift makes each arrow press move 10 pixels instead of 1; each step is clamped and saved
        // immediately.
        int step = (modifiers & GLFW.GLFW_MOD_SHIFT) != 0 ? 10 : 1;
        switch (keyCode) {
            case GLFW.GLFW_KEY_LEFT -> { iconX = clampX(iconX - step); commit(true); return true; }
            case GLFW.GLFW_KEY_RIGHT -> { iconX = clampX(iconX + step); commit(true); return true; }
            case GLFW.GLFW_KEY_UP -> { iconY = clampY(iconY - step); commit(true); return true; }
            case GLFW.GLFW_KEY_DOWN -> { iconY = clampY(iconY + step); commit(true); return true; }
            default -> { return super.method_25404(keyCode, scanCode, modifiers); }
        }
    }

    /**
     * 关闭页面时保存当前位置并通知设置页。
     */
    @Override
    public void method_25419() {
        // Commit and save run before the parent refresh, so the settings screen reads the final
        // values.
        commit(true);
        if (field_22787 != null) parent.refreshFromPicker();
    }
}
