/*
 * Builds a scrollable editor for the tracker rules held by `ConfigManager.get()`, one card of
 * widgets per `TrackerEntry`. `method_25426` computes the layout and creates a `RowView` per
 * tracker. Each `RowView` registers its widgets off-screen. `updateRowPositions` then places them
 * against the current scroll and hides cards outside the list area; it runs after init, on every
 * scroll and on every frame. In-place edits only set `dirty`, which the next tick flushes with one
 * save. Structural edits and returns from picker screens save and then replace this screen with a
 * fresh instance that keeps the parent and the scroll offset, so cards are rebuilt from config.
 */
package cn.ixvemex.itemcounter.screen;

import cn.ixvemex.itemcounter.config.ConfigManager;
import cn.ixvemex.itemcounter.config.ModConfig;
import cn.ixvemex.itemcounter.config.TrackerEntry;
import cn.ixvemex.itemcounter.hud.Anchor;
import cn.ixvemex.itemcounter.hud.CounterHud;
import cn.ixvemex.itemcounter.hud.DynamicTextures;
import cn.ixvemex.itemcounter.hud.TextPos;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;
import org.lwjgl.glfw.GLFW;

/**
 * Settings screen. Each tracker rule is shown as a card of three parts:
 * <p>
 * Row A - rule title: enabling, item display, adding sub conditions, always displaying 0 items, up, down, and delete
 * Row B - sub condition (cascading): type, pattern/ID, [contains/exact for name and translation key], delete
 * Row C - style: anchor, offset X, Y, size, count display multiplier, text position, texture, color, drag position
 * <p>
 * Sub conditions of different types are combined with "and"; multiple ones of the same type with "or".
 */
public class SettingsScreen extends class_437 {

    /**
     * discrete size options for the size cycle button
     */
    public static final int[] SIZE_OPTIONS = {8, 16, 24, 32, 48, 64, 96, 128, 192};

    /**
     * the screen to return to
     */
    private final class_437 parent;
    /**
     * One view per tracker, in config list order; refilled from the config in `method_25426`.
     */
    private final List<RowView> rowViews = new ArrayList<>();
    /**
     * Layout values set in `method_25426`: `x0` is the left edge of the centred column of width
     * `rowW`, and `listTop`/`listBottom` bound the scrolled area vertically.
     */
    private int x0;
    private int rowW;
    private int listTop;
    private int listBottom;
    /**
     * Vertical spacing: title and style lines are `LINE_H` tall, each sub-condition line takes
     * `SUB_LINE_H`, and cards are separated by `CARD_SEP`.
     */
    private static final int GAP = 4;
    private static final int LINE_H = 20;
    private static final int SUB_LINE_H = 22;
    private static final int CARD_SEP = 10;

    /**
     * column width of the enable button
     */
    private static final int EN_W = 34;
    /**
     * column width of the add sub condition button
     */
    private static final int ADD_W = 64;
    /**
     * column width of the show-when-zero button
     */
    private static final int ZERO_W = 62;
    /**
     * Widths of the buttons that are right-aligned on the title line.
     */
    private static final int UP_W = 22;
    private static final int DOWN_W = 22;
    private static final int DEL_W = 34;
    /**
     * column width of the sub-condition type button (item/tag/name/translation key)
     */
    private static final int TYPE_W = 54;
    /**
     * column width of the sub-condition match mode button (Contains/Exact)
     */
    private static final int MODE_W = 42;
    /**
     * column width of the sub-condition delete button
     */
    private static final int SUB_DEL_W = 22;
    /**
     * Pixel offset into the card list, clamped to [0, maxScroll] by `updateRowPositions` and
     * passed on to replacement screens so the view does not jump.
     */
    private double scroll;
    /**
     * Set by in-place edits and cleared in `method_25393`, so many edits within one tick cause one
     * save.
     */
    private boolean dirty;

    public SettingsScreen(class_437 parent) {
        this(parent, 0);
    }

    /**
     * Used when the screen replaces itself, to restore the previous scroll offset.
     */
    private SettingsScreen(class_437 parent, double scroll) {
        super(class_2561.method_48321("itemcounter.settings.title", "背包物品数量显示 - 设置"));
        this.parent = parent;
        this.scroll = scroll;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        ConfigManager.ensureTextureDir();
        ModConfig cfg = ConfigManager.get();

        // Column is at most 520 wide with 12px margins; e.g. width 400 gives rowW 376 and x0 12,
        // and width 800 gives rowW 520 and x0 140.
        rowW = Math.min(520, this.field_22789 - 24);
        x0 = (this.field_22789 - rowW) / 2;
        listTop = 42;
        // Leaves 34px at the bottom for the footer hint line.
        listBottom = this.field_22790 - 34;

        // Master on/off switch
        method_37063(class_4185.method_46430(masterText(cfg.enabled), b -> {
                    // The master switch saves at once instead of marking dirty, and relabels the
                    // button in place.
                    cfg.enabled = !cfg.enabled;
                    ConfigManager.save();
                    b.method_25355(masterText(cfg.enabled));
                }).method_46434(x0, 16, 86, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_48321(
                        "itemcounter.settings.add", "+ 添加追踪项"),
                b -> {
                    // The new tracker is appended; `rebuild()` saves and reopens the screen, which
                    // creates its card.
                    cfg.trackers.add(new TrackerEntry());
                    rebuild();
                }).method_46434(x0 + 92, 16, 100, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_48321(
                        "itemcounter.settings.reload", "刷新贴图"),
                b -> {
                    // Clears the texture cache, then reopens the screen so all cards are
                    // recreated.
                    DynamicTextures.clearCache();
                    rebuild();
                }).method_46434(x0 + 198, 16, 80, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_48321(
                        "itemcounter.settings.save_close", "保存并关闭"),
                b -> method_25419()).method_46434(x0 + rowW - 96, 16, 96, 20).method_46431());

        // Cleared first so that running init again on this instance does not keep stale views next
        // to the new ones.
        rowViews.clear();
        for (TrackerEntry r : cfg.trackers) {
            rowViews.add(new RowView(r));
        }
        // Places the new widgets immediately, since they were created at y = -1000.
        updateRowPositions();
    }

    private static class_2561 masterText(boolean on) {
        return on
                ? class_2561.method_48321("itemcounter.settings.master_on", "模组: 开")
                : class_2561.method_48321("itemcounter.settings.master_off", "模组: 关");
    }

    /**
     * Called by the pickers after returning: saves the config and reopens a fresh settings screen at the same scroll position
     */
    public void refreshFromPicker() {
        // Saves first, so the new instance reads the current config when its init builds the
        // cards.
        ConfigManager.save();
        // Without a client nothing is opened, but the config has already been saved.
        if (this.field_22787 != null) this.field_22787.method_1507(new SettingsScreen(parent, scroll));
    }

    /**
     * Structural edits share this path because a card's widget set depends on its sub-condition
     * list and the card list depends on tracker order.
     */
    private void rebuild() {
        // Structural changes (adding, deleting, moving, picking sub-conditions) save and rebuild.
        refreshFromPicker();
    }

    private void markDirty() {
        dirty = true;
    }

    @Override
    public void method_25393() {
        // Writes at most once per tick, however many fields changed.
        super.method_25393();
        if (dirty) {
            dirty = false;
            ConfigManager.save();
        }
    }

    /**
     * Adds `CARD_SEP` after every card, including the last; e.g. two cards without sub-conditions
     * give 2 × (70 + 10) = 160.
     */
    private int totalContentHeight() {
        int h = 0;
        for (RowView r : rowViews) h += r.height + CARD_SEP;
        return h;
    }

    @Override
    public boolean method_25401(double mx, double my, double hAmt, double vAmt) {
        // A positive wheel amount (scrolling up) lowers the offset, 24px per notch;
        // `updateRowPositions` clamps the result. Returning true consumes the event.
        scroll -= vAmt * 24;
        updateRowPositions();
        return true;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        // Re-placing on every frame keeps widgets in line with the scroll and with any card height
        // change before they are drawn.
        updateRowPositions();
        // List area panel
        g.method_25294(x0 - 8, listTop - 4, x0 + rowW + 8, listBottom, 0x70000000);
        super.method_25394(g, mouseX, mouseY, delta);

        for (RowView row : rowViews) {
            // The 1px separator above a card is drawn only when the card top lies strictly inside
            // the list area.
            if (row.topY > listTop && row.topY < listBottom) {
                g.method_25294(x0 - 8, row.topY - 3, x0 + rowW + 8, row.topY - 2, 0x40FFFFFF);
            }
            // No sub-conditions yet: a hint tells the user how to add one
            if (row.visible && row.subRows.isEmpty()) {
                // Drawn in the one line `recomputeHeight` reserves for a card with no
                // sub-conditions, 6px below the start of the sub area.
                g.method_27535(this.field_22793, emptySubsHint(),
                        row.labelX, row.topY + LINE_H + GAP + 6, 0xE0A060);
            }
        }

        g.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 4, 0xFFFFFF);

        if (rowViews.isEmpty()) {
            g.method_27534(this.field_22793,
                    class_2561.method_48321("itemcounter.settings.empty", "还没有追踪项，点上面的“+ 添加追踪项”开始"),
                    this.field_22789 / 2, (listTop + listBottom) / 2, 0xA0A0A0);
        }

        // Footer hint line (there is room for one line only)
        class_2561 footer = class_2561.method_48321("itemcounter.settings.hint",
                "子条件：不同类型“并且”、同类型多个“或者”；悬停任何控件都有说明；滚轮翻页");
        // The footer x is clamped to at least 4px, so on a narrow screen it does not start off the
        // left edge.
        g.method_27535(this.field_22793, footer, Math.max(4, x0 - 4), this.field_22790 - 12, 0xB0B0B0);
    }

    private class_2561 emptySubsHint() {
        return class_2561.method_48321("itemcounter.settings.sub_empty",
                "还没有子条件（暂时不会统计任何物品）：点“＋子条件”，或用“从背包选物品”一键自动填入");
    }

    /**
     * Flat translucent background; does not call the vanilla background rendering
     */
    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        // Fills the whole screen with one translucent colour.
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xC8101418);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Enter is handled before `super`, so it only saves and no focused widget receives it; the
        // screen stays open.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            ConfigManager.save();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25419() {
        // Saves before returning to the parent, so closing by the button or by Escape keeps all
        // edits.
        ConfigManager.save();
        if (this.field_22787 != null) this.field_22787.method_1507(parent);
    }

    // ---------------- Rule Card View ----------------

    /**
     * Places all widgets based on the current scroll value; rows outside the list area are set to invisible (not interactive)
     */
    private void updateRowPositions() {
        // The maximum offset is content height minus list height; e.g. 160 of content in a 124px
        // list allows 36, and content shorter than the list allows 0.
        int maxScroll = Math.max(0, totalContentHeight() - (listBottom - listTop));
        if (scroll > maxScroll) scroll = maxScroll;
        if (scroll < 0) scroll = 0;

        // Item button takes the width left over by the fixed buttons of the title line
        int itemW = rowW - EN_W - ADD_W - ZERO_W - UP_W - DOWN_W - DEL_W - GAP * 6;
        // Cards are laid out top-down from the scrolled start, one after another.
        int y = listTop - (int) scroll;
        for (RowView r : rowViews) {
            r.topY = y;
            // A card counts as visible if any part of it overlaps the list area, with 2px slack
            // above the list top.
            r.visible = y + r.height > listTop - 2 && y < listBottom;

            // Row 1: Enable / Items / Add Sub Condition / Show When Zero / up-down / Delete
            int x = x0;
            place(r.enabledBtn, x, y, EN_W);
            x += EN_W + GAP;
            place(r.itemBtn, x, y, itemW);
            x += itemW + GAP;
            place(r.addSubBtn, x, y, ADD_W);
            x += ADD_W + GAP;
            place(r.zeroBtn, x, y, ZERO_W);
            // The up, down and delete buttons are anchored to the right edge, so the running x is
            // no longer advanced after the zero button.
            place(r.upBtn, x0 + rowW - DEL_W - UP_W - DOWN_W - GAP * 2, y, UP_W);
            place(r.downBtn, x0 + rowW - DEL_W - DOWN_W - GAP, y, DOWN_W);
            place(r.delBtn, x0 + rowW - DEL_W, y, DEL_W);

            // Sub rows: type / value / mode (name and translation key only) / delete
            int sy = y + LINE_H + GAP;
            for (SubRow sr : r.subRows) {
                int ix = x0 + TYPE_W + GAP;
                // The value field takes what remains; with rowW 520 it is 436 wide, or 390 when a
                // mode button is present.
                int valW = rowW - TYPE_W - SUB_DEL_W - GAP * 2;
                if (sr.modeBtn != null) valW -= MODE_W + GAP;
                place(sr.typeBtn, x0, sy, TYPE_W);
                place(sr.valueField, ix, sy, valW);
                if (sr.modeBtn != null) place(sr.modeBtn, x0 + rowW - SUB_DEL_W - GAP - MODE_W, sy, MODE_W);
                place(sr.delBtn, x0 + rowW - SUB_DEL_W, sy, SUB_DEL_W);
                sy += SUB_LINE_H;
            }

            // Style line: fixed column widths, the texture button takes the rest
            int sly = y + r.height - LINE_H;
            int aW = 50;
            int xW = 38;
            int yW = 38;
            int sW = 44;
            int tW = 52;  // Count size multiplier button
            int pW = 46;  // Text position button
            int cW = 52;  // Color input box
            int dW = 62;  // Drag button
            // Remaining width: texture button
            int gW = Math.max(30, rowW - (aW + xW + yW + sW + tW + pW + cW + dW) - GAP * 8);
            int bx = x0;
            place(r.anchorBtn, bx, sly, aW);
            bx += aW + GAP;
            place(r.xField, bx, sly, xW);
            bx += xW + GAP;
            place(r.yField, bx, sly, yW);
            bx += yW + GAP;
            place(r.sizeBtn, bx, sly, sW);
            bx += sW + GAP;
            place(r.textBtn, bx, sly, tW);
            bx += tW + GAP;
            place(r.posBtn, bx, sly, pW);
            bx += pW + GAP;
            place(r.textureBtn, bx, sly, gW);
            bx += gW + GAP;
            place(r.colorField, bx, sly, cW);
            bx += cW + GAP;
            place(r.dragBtn, bx, sly, dW);

            // Visibility is set for the whole card, so a partly visible card is fully shown and
            // interactive, and a card outside the list area is neither drawn nor clickable.
            r.updateVisibility(r.visible);

            y += r.height + CARD_SEP;
        }
    }

    /**
     * Moves a widget and sets its width; the height is kept as it was created (20).
     */
    private static void place(class_339 w, int x, int y, int width) {
        w.method_48229(x, y);
        w.method_25358(width);
    }

    /**
     * One sub-condition row: type button / value field / mode button (name and translation key only) / delete button
     */
    private class SubRow {
        /**
         * `modeBtn` is null unless the sub-condition's normalized type is name or translation key.
         */
        final TrackerEntry owner;
        final TrackerEntry.Sub sub;
        final class_4185 typeBtn;
        final class_342 valueField;
        final class_4185 modeBtn;
        final class_4185 delBtn;

        SubRow(TrackerEntry owner, TrackerEntry.Sub s) {
            this.owner = owner;
            this.sub = s;
            String type = TrackerEntry.normalizedType(s.type);
            boolean nameLike = TrackerEntry.TYPE_NAME.equals(type) || TrackerEntry.TYPE_TRANS.equals(type);

            // The type label, placeholder, tooltip and presence of the mode button are all fixed
            // from `type` at construction, so changing the type needs a full rebuild.
            typeBtn = btn(typeLabel(type),
                    tip("itemcounter.tip.sub_type",
                            "点一下切换这条子条件的类型：物品 → 标签 → 名称 → 翻译键"),
                    b -> {
                        String[] order = TrackerEntry.TYPE_ORDER;
                        int idx = 0;
                        for (int i = 0; i < order.length; i++) {
                            // If the current type is not in `TYPE_ORDER`, `idx` stays 0 and the
                            // type moves to the second entry.
                            if (order[i].equals(TrackerEntry.normalizedType(s.type))) idx = i;
                        }
                        s.type = order[(idx + 1) % order.length];
                        rebuild();
                    });

            valueField = field(s.value == null ? "" : s.value, placeholderFor(type),
                    fieldTip(type), v -> {
                        // Writes every keystroke straight into the sub-condition; saving waits for
                        // the next tick.
                        s.value = v;
                        markDirty();
                    });
            // Raise the text field's length limit to 256 characters so long IDs or translation
            // keys fit; the text is set again, since field() set it under the default limit of 32.
            valueField.method_1880(256);
            valueField.method_1852(s.value == null ? "" : s.value);

            // Match mode button only for name and translation key conditions
            modeBtn = nameLike
                    ? btn(modeText(s), tip("itemcounter.tip.sub_mode",
                            "这条条件的匹配方式：包含（关键词出现在里面就行）/ 全等（必须一模一样）"), b -> {
                        // Any mode other than exact, including null, switches to exact; exact
                        // switches to contains. This matches `modeText`, which shows everything
                        // that is not exact as contains.
                        s.mode = TrackerEntry.MODE_EXACT.equalsIgnoreCase(s.mode)
                                ? TrackerEntry.MODE_CONTAINS : TrackerEntry.MODE_EXACT;
                        b.method_25355(modeText(s));
                        markDirty();
                    })
                    : null;
            delBtn = btn(class_2561.method_43470("✕"), tip("itemcounter.tip.sub_del", "删除这条子条件"),
                    b -> {
                        // Removes the sub-condition from its owning tracker and rebuilds, since
                        // the card's height and rows change.
                        owner.subs.remove(s);
                        rebuild();
                    });
        }

        void updateVisibility(boolean visible) {
            show(typeBtn, visible);
            show(valueField, visible);
            if (modeBtn != null) show(modeBtn, visible);
            show(delBtn, visible);
        }
    }

    /**
     * Widgets of one tracker rule card: title line, sub-condition lines and style line
     */
    private class RowView {
        final class_4185 enabledBtn;
        /**
         * 物品选择按钮（也可从背包直接挑）
         */
        final class_4185 itemBtn;
        /**
         * Add Sub Condition Button (adds a new tag condition and rebuilds the list)
         */
        final class_4185 addSubBtn;
        /**
         * Show-when-zero toggle (show at 0 / show only when carried)
         */
        final class_4185 zeroBtn;
        final class_4185 upBtn;
        final class_4185 downBtn;
        final class_4185 delBtn;
        /**
         * Style line buttons: anchor / icon size / count size multiplier / text position / texture / drag position
         */
        final class_4185 anchorBtn;
        final class_4185 sizeBtn;
        final class_4185 textBtn;
        final class_4185 posBtn;
        final class_4185 textureBtn;
        final class_4185 dragBtn;
        final class_342 xField;
        final class_342 yField;
        final class_342 colorField;
        final List<SubRow> subRows = new ArrayList<>();
        int topY = 0;
        int height = 0;
        boolean visible;
        int labelX;
        final TrackerEntry entry;

        /**
         * Each widget is registered with the screen when `btn` or `field` creates it, and all of
         * them stay off-screen until `updateRowPositions` places them.
         */
        RowView(TrackerEntry e) {
            this.entry = e;
            // `labelX` is where the empty sub-condition hint is drawn.
            this.labelX = x0 + GAP / 2;
            enabledBtn = btn(toggle(e.enabled), tip("itemcounter.tip.enabled", "这条规则是否生效"), b -> {
                e.enabled = !e.enabled;
                b.method_25355(toggle(e.enabled));
                markDirty();
            });
            itemBtn = btn(itemBtnText(e),
                    tip("itemcounter.tip.item",
                            "打开物品列表选物品；切到“只看背包”可以直接从你当前背包里点。选中后会自动把它的物品ID、翻译键、全部标签添成下面的子条件（重复的不会加）"),
                    b -> {
                        // Opens the item picker with this screen as its parent.
                        if (field_22787 != null)
                            field_22787.method_1507(new ItemPickerScreen(SettingsScreen.this, e, false));
                    });
            addSubBtn = btn(class_2561.method_48321("itemcounter.settings.add_sub", "＋子条件"),
                    tip("itemcounter.tip.add_sub",
                            "再加一条子条件（物品/标签/名称/翻译键任选）。不同类型之间“并且”：都要满足；同类型多条之间“或者”：满足任意一个即可"),
                    b -> {
                        // A new sub-condition starts as a tag condition with an empty value and
                        // contains mode.
                        e.subs.add(new TrackerEntry.Sub(TrackerEntry.TYPE_TAG, "", TrackerEntry.MODE_CONTAINS));
                        rebuild();
                    });
            zeroBtn = btn(zeroText(e), tip("itemcounter.tip.zero",
                    "数量为 0（背包里没有）时，图标是否仍显示"), b -> {
                e.showWhenZero = !e.showWhenZero;
                b.method_25355(zeroText(e));
                markDirty();
            });
            upBtn = btn(class_2561.method_43470("↑"), tip("itemcounter.tip.up", "在列表里上移一位"), b -> move(e, -1));
            downBtn = btn(class_2561.method_43470("↓"), tip("itemcounter.tip.down", "在列表里下移一位"), b -> move(e, +1));
            delBtn = btn(class_2561.method_48321("itemcounter.settings.delete", "删除"),
                    tip("itemcounter.tip.del", "删除这条追踪规则"), b -> {
                        // Removes this tracker from the live config list and rebuilds.
                        ConfigManager.get().trackers.remove(e);
                        rebuild();
                    });

            for (TrackerEntry.Sub s : e.subs) {
                // Malformed sub-conditions stay in `e.subs` but get no row, and they do not count
                // toward the card height.
                if (s == null || s.type == null || s.value == null) continue;
                subRows.add(new SubRow(e, s));
            }

            anchorBtn = btn(CounterHud.parseAnchor(e.anchor).label(),
                    tip("itemcounter.tip.anchor",
                            "九宫格基准位置。想精确摆放，推荐用右边的“拖动位置”直接拖"),
                    b -> {
                        // Advances to the next anchor in `Anchor.ORDER`, wrapping at the end.
                        int i = (Anchor.indexOf(CounterHud.parseAnchor(e.anchor)) + 1) % Anchor.ORDER.length;
                        e.anchor = Anchor.ORDER[i].name();
                        b.method_25355(Anchor.ORDER[i].label());
                        markDirty();
                    });
            xField = field(Integer.toString(e.offsetX), "X",
                    tip("itemcounter.tip.x",
                            "相对锚点的 X 像素偏移（用“拖动位置”会自动填好，也可手输）"),
                    v -> {
                        // Input that does not parse keeps the old offset; e.g. a lone "-" typed
                        // before a negative number leaves the value unchanged.
                        e.offsetX = parseIntOr(v, e.offsetX);
                        markDirty();
                    });
            yField = field(Integer.toString(e.offsetY), "Y",
                    tip("itemcounter.tip.y", "相对锚点的 Y 像素偏移（可为负数）"), v -> {
                        e.offsetY = parseIntOr(v, e.offsetY);
                        markDirty();
                    });
            sizeBtn = btn(sizeText(e), tip("itemcounter.tip.size", "图标边长（8~192 像素）"), b -> {
                // A size not in `SIZE_OPTIONS` counts as index 2 (24), so the next click gives 32;
                // 192 wraps round to 8.
                e.iconSize = SIZE_OPTIONS[(indexOfSize(e.iconSize) + 1) % SIZE_OPTIONS.length];
                b.method_25355(sizeText(e));
                markDirty();
            });

            textBtn = btn(textSizeText(e),
                    tip("itemcounter.tip.textsize",
                            "数量文字大小倍率；关 = 只显示图标不显示数字"),
                    b -> {
                        int t = e.textSize;
                        // Cycles through 0 to 3, where 0 turns the count off. A value outside that
                        // range counts as 1, so the click gives 2; 3 goes to 0.
                        if (t < 0 || t > 3) t = 1;
                        e.textSize = (t + 1) % 4;
                        b.method_25355(textSizeText(e));
                        markDirty();
                    });
            posBtn = btn(TextPos.parse(e.textPos).label(),
                    tip("itemcounter.tip.pos",
                            "数量文字相对图标的位置：上/下/左/右（在图标外面，不会重叠）；叠 = 压在图标右下角（旧版样式）"),
                    b -> {
                        TextPos[] all = TextPos.ORDER;
                        int idx = 0;
                        // Finds the parsed position in `TextPos.ORDER`; if it is not found, `idx`
                        // stays 0 and the next entry is the second.
                        for (int i = 0; i < all.length; i++) if (all[i] == TextPos.parse(e.textPos)) idx = i;
                        e.textPos = all[(idx + 1) % all.length].name();
                        b.method_25355(TextPos.parse(e.textPos).label());
                        markDirty();
                    });
            textureBtn = btn(textureText(e),
                    tip("itemcounter.tip.texture",
                            "点开贴图选择器，从 config/itemcounter/textures/ 里的 png 中挑一张当图标；不选就用物品本身的图标"),
                    b -> {
                        if (field_22787 != null)
                            field_22787.method_1507(new TexturePickerScreen(SettingsScreen.this, e));
                    });
            colorField = field(e.textColor, "FFFFFF",
                    tip("itemcounter.tip.color",
                            "数量文字颜色，RRGGBB 十六进制，例如 FFD400 是金色"),
                    v -> {
                        // A leading "#" and spaces are dropped before validation; e.g. "#ffd400"
                        // is stored as "ffd400". Anything else leaves the stored colour unchanged
                        // while the field still shows the typed text.
                        String clean = v.replace("#", "").replace(" ", "");
                        if (clean.length() == 6 && clean.matches("[0-9a-fA-F]{6}")) {
                            e.textColor = clean;
                            markDirty();
                        }
                    });
            dragBtn = btn(class_2561.method_48321("itemcounter.settings.drag", "拖动位置"),
                    tip("itemcounter.tip.drag",
                            "打开全屏位置编辑器：按真实屏幕 1:1 把图标拖到你想放的地方，松手自动记住"),
                    b -> {
                        if (field_22787 != null)
                            field_22787.method_1507(new PositionPickerScreen(SettingsScreen.this, e));
                    });

            // Length limits are applied after `field()` has set the initial text.
            xField.method_1880(7);
            yField.method_1880(7);
            colorField.method_1880(8);

            // Computed once, after `subRows` is filled, because the height depends on its size.
            recomputeHeight();
        }

        /**
         * This TrackerEntry has N sub-conditions; height for it = title line + N*Sub conditions line + Style
         */
        void recomputeHeight() {
            // An empty list still reserves one line to display the hint text on render
            int subH = Math.max(1, subRows.size()) * SUB_LINE_H - (subRows.isEmpty() ? 0 : 2);
            height = LINE_H + GAP + subH + GAP + LINE_H;
        }

        /**
         * Applies one visibility flag to every widget of the card, sub-condition rows included.
         */
        void updateVisibility(boolean visible) {
            show(enabledBtn, visible);
            show(itemBtn, visible);
            show(addSubBtn, visible);
            show(zeroBtn, visible);
            show(upBtn, visible);
            show(downBtn, visible);
            show(delBtn, visible);
            show(anchorBtn, visible);
            show(xField, visible);
            show(yField, visible);
            show(sizeBtn, visible);
            show(textBtn, visible);
            show(posBtn, visible);
            show(textureBtn, visible);
            show(colorField, visible);
            show(dragBtn, visible);
            for (SubRow sr : subRows) sr.updateVisibility(visible);
        }

        /**
         * Swaps the tracker with its neighbour in the given direction (−1 up, +1 down). At either
         * end of the list, or if the tracker is not found, nothing happens and no rebuild is done.
         */
        private void move(TrackerEntry e, int dir) {
            List<TrackerEntry> list = ConfigManager.get().trackers;
            int i = list.indexOf(e);
            int j = i + dir;
            if (i >= 0 && j >= 0 && j < list.size()) {
                list.set(i, list.get(j));
                list.set(j, e);
                rebuild();
            }
        }
    }

    // ---------------- Widget Constructor ----------------

    private static void show(class_339 w, boolean visible) {
        w.field_22764 = visible;
        w.field_22763 = visible;
    }

    /**
     * Creates a 20×20 button at y = -1000, attaches the tooltip and registers it as a drawable
     * child; its real position comes later from `place`.
     */
    private class_4185 btn(class_2561 msg, class_7919 tip, Consumer<class_4185> action) {
        class_4185 b = class_4185.method_46430(msg, action::accept).method_46434(0, -1000, 20, 20).method_46431();
        b.method_47400(tip);
        method_37063(b);
        return b;
    }

    /**
     * Creates the text field off-screen with the hint as its message, wires the change callback,
     * sets the initial text and tooltip, and registers it with the screen.
     */
    private class_342 field(String value, String hint, class_7919 tip, Consumer<String> save) {
        class_342 f = new class_342(field_22793, 0, -1000, 20, 20, class_2561.method_43470(hint));
        f.method_1863(save::accept);
        f.method_1852(value);
        f.method_47400(tip);
        method_37063(f);
        return f;
    }

    /**
     * Builds a tooltip from a translation key, with the given fallback text.
     */
    private static class_7919 tip(String key, String fallback) {
        return class_7919.method_47407(class_2561.method_48321(key, fallback));
    }

    // ---------------- Labels & Formatting ----------------

    /**
     * Sub-condition type → button name
     */
    private static class_2561 typeLabel(String type) {
        // Any type other than item, tag or name falls through to the translation-key label.
        return switch (type) {
            case TrackerEntry.TYPE_ITEM -> class_2561.method_48321("itemcounter.subtype.item", "物品");
            case TrackerEntry.TYPE_TAG -> class_2561.method_48321("itemcounter.subtype.tag", "标签");
            case TrackerEntry.TYPE_NAME -> class_2561.method_48321("itemcounter.subtype.name", "名称");
            default -> class_2561.method_48321("itemcounter.subtype.trans", "翻译键");
        };
    }

    /**
     * Gray placeholder example for the value field, by type
     */
    private static String placeholderFor(String type) {
        // Gives the placeholder example for each sub-condition type; anything else gets the
        // translation-key example.
        return switch (type) {
            case TrackerEntry.TYPE_ITEM -> "minecraft:diamond";
            case TrackerEntry.TYPE_TAG -> "c:swords";
            case TrackerEntry.TYPE_NAME -> "钻石";
            default -> "item.modid.healing_crystal";
        };
    }

    /**
     * Hover hints for the value field: what to fill in for each type
     */
    private class_7919 fieldTip(String type) {
        // Gives the hover hint for each type; anything else gets the translation-key hint.
        return switch (type) {
            case TrackerEntry.TYPE_ITEM -> tip("itemcounter.tip.field_item",
                    "物品条件：填物品 ID（如 minecraft:diamond），也可以用右边的“选物品”按钮直接挑。同类型多条物品条件是“或者”");
            case TrackerEntry.TYPE_TAG -> tip("itemcounter.tip.field_tag",
                    "标签条件：填物品标签的完整 ID（如 c:swords、minecraft:planks，c: 是通用标签前缀）。同类型多条是“或者”");
            case TrackerEntry.TYPE_NAME -> tip("itemcounter.tip.field_name",
                    "名称条件：匹配物品显示名里的关键词（如“钻石”），不区分大小写；按旁边的按钮选“包含/全等”。留空 = 这条不起作用");
            default -> tip("itemcounter.tip.field_trans",
                    "翻译键条件：填本地化键（如 item.modid.healing_crystal）。直接填显示名也行（如 Healing Crystal / 治疗水晶）：系统自动忽略大小写、空格和下划线的区别");
        };
    }

    /**
     * Item button label: none, the one item ID (shortened), or the number of item conditions
     */
    private static class_2561 itemBtnText(TrackerEntry e) {
        // Counts the item sub-conditions; e.g. one item shows its shortened ID, and three show
        // "物品: 3 个".
        int n = e.countType(TrackerEntry.TYPE_ITEM);
        if (n == 0)
            return class_2561.method_48321("itemcounter.settings.item_none", "选物品/从背包");
        if (n == 1)
            return class_2561.method_43470("物品: " + shorten(e.firstItemId(), 18));
        return class_2561.method_48322("itemcounter.settings.item_n", "物品: %s 个", n);
    }

    private static class_2561 modeText(TrackerEntry.Sub s) {
        // Only a mode equal to exact, ignoring case, is shown as exact.
        return TrackerEntry.MODE_EXACT.equalsIgnoreCase(s.mode)
                ? class_2561.method_48321("itemcounter.settings.name_exact", "全等")
                : class_2561.method_48321("itemcounter.settings.name_contains", "包含");
    }

    private static class_2561 toggle(boolean on) {
        return class_2561.method_48321(on ? "itemcounter.settings.on" : "itemcounter.settings.off", on ? "开" : "关");
    }

    private static class_2561 sizeText(TrackerEntry e) {
        return class_2561.method_43470(e.iconSize + "px");
    }

    private static class_2561 textSizeText(TrackerEntry e) {
        // A text size of 0 shows "off"; any other value is shown as the multiplier.
        return e.textSize == 0
                ? class_2561.method_48321("itemcounter.settings.count_off", "数量:关")
                : class_2561.method_48322("itemcounter.settings.count_on", "数量x%s倍", e.textSize);
    }

    private static class_2561 zeroText(TrackerEntry e) {
        return e.showWhenZero
                ? class_2561.method_48321("itemcounter.settings.zero_on", "0也显示")
                : class_2561.method_48321("itemcounter.settings.zero_off", "有才显示");
    }

    private static class_2561 textureText(TrackerEntry e) {
        // An empty texture name means the item's own icon is used, shown as the pick prompt.
        if (e.texture.isEmpty())
            return class_2561.method_48321("itemcounter.settings.texture_none", "选贴图");
        return class_2561.method_48322("itemcounter.settings.texture_file",
                "贴图:%s", shorten(e.texture, 10));
    }

    private static String shorten(String s, int max) {
        // Strings longer than `max` keep `max` − 2 characters plus "..", so the result is exactly
        // `max` long; e.g. "minecraft:diamond_sword" with 18 becomes "minecraft:diamon..".
        return s.length() > max ? s.substring(0, max - 2) + ".." : s;
    }

    private static int indexOfSize(int size) {
        // Gives the option's position in `SIZE_OPTIONS`, used by the size button to pick the next
        // size.
        for (int i = 0; i < SIZE_OPTIONS.length; i++) if (SIZE_OPTIONS[i] == size) return i;
        return 2; // default to 24
    }

    private static int parseIntOr(String str, int fallback) {
        try {
            // Trims before parsing, so " 12 " gives 12; any exception, including one from null
            // input, gives the fallback.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
