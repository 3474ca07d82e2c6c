/*
 * Shows a paged grid of item stacks. A click adds the item's id, up to 24 of its tags and its
 * translation key as sub-conditions of the TrackerEntry being edited. method_25426 builds the
 * controls and calls rebuildFilter, which collects stacks from the inventory or from every entry
 * of class_7923.field_41178, keeps the ones matching the normalized query, and sorts them by id.
 * method_25394 and method_25402 both map grid cells into filtered through page, cols and
 * GRID_ROWS. Each pick or clear ends in parent.refreshFromPicker.
 */
package cn.ixvemex.itemcounter.screen;

import cn.ixvemex.itemcounter.config.TrackerEntry;
import cn.ixvemex.itemcounter.hud.CounterHud;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;
import net.minecraft.class_7923;

/**
 * 物品图标选择器：从背包 / 所有物品里挑一个，自动填入该条目的物品 id / 该物品的「翻译键」
 * （物品默认名翻译，如 {@code item.spectrum.healing_crystal}）/ 该物品的全部标签。
 * 顶部输入框里的文字经 {@link CounterHud#normalize} 预处理后筛选物品。
 */
public class ItemPickerScreen extends class_437 {
    /**
     * Cell pitch in pixels; the drawn background is 2 px smaller, which leaves a gap between
     * cells.
     */
    private static final int CELL = 26;
    private static final int GRID_ROWS = 4;

    private final SettingsScreen parent;
    private final TrackerEntry entry;
    /**
     * true lists only distinct non-empty stacks from client.field_1724's inventory; false lists
     * every entry of field_41178.
     */
    private boolean invOnly;

    private class_342 search;
    private class_4185 tabBtn;
    /**
     * Sorted result of the last rebuildFilter; cell i on page p is filtered.get(p * cols *
     * GRID_ROWS + i).
     */
    private List<class_1799> filtered = new ArrayList<>();
    /**
     * Kept within 0 to pageCount() - 1 by turnPage and rebuildFilter.
     */
    private int page = 0;
    /**
     * Stays 0 until method_25426 sets it, so pageCount and the grid math depend on that having run
     * first.
     */
    private int cols;
    private int gridX;
    private int gridY;
    private class_4185 pageInfoBtn;

    public ItemPickerScreen(SettingsScreen parent, TrackerEntry entry, boolean invOnlyStart) {
        super(class_2561.method_48321("itemcounter.picker.title",
                "选一个物品：自动填入它的 ID / 翻译键 / 全部标签（点物品即可，ESC 返回）"));
        this.parent = parent;
        this.entry = entry;
        this.invOnly = invOnlyStart;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // For example, field_22789 = 400 gives (400 - 40) / 26 = 13 columns; any value below 144
        // hits the floor of 4.
        cols = Math.max(4, (this.field_22789 - 40) / CELL);

        search = new class_342(this.field_22793, this.field_22789 / 2 + 10, 28, 200, 20,
                class_2561.method_48321("itemcounter.picker.search",
                        "搜索：Healing Crystal / healing_crystal / 物品ID"));
        // Typing jumps back to page 0 so a narrowed result list is not hidden on a later page.
        search.method_1863(s -> { page = 0; rebuildFilter(); });
        this.method_37063(search);

        // Only the item-type sub-conditions go; tag, name and translation-key ones stay. The
        // parent is then refreshed, just as after a pick.
        this.method_37063(class_4185.method_46430(
                class_2561.method_48321("itemcounter.picker.clear", "清除物品条件"),
                        b -> { entry.removeSubsOfType(TrackerEntry.TYPE_ITEM); parent.refreshFromPicker(); })
                .method_46434(10, 28, 100, 20)
                .method_46436(class_7919.method_47407(
                        class_2561.method_48321("itemcounter.tip.picker_clear",
                                "只删掉“物品”类型的子条件；标签/名称/翻译键条件会保留")))
                .method_46431());

        // Flips the scope, relabels this same button, and refilters from page 0.
        tabBtn = class_4185.method_46430(tabText(), b -> {
            invOnly = !invOnly;
            b.method_25355(tabText());
            page = 0;
            rebuildFilter();
        }).method_46434(116, 28, 110, 20)
                .method_46436(class_7919.method_47407(
                        class_2561.method_48321("itemcounter.tip.picker_tab",
                                "切换浏览范围：游戏里的所有物品，或你现在背包里正带着的物品")))
                .method_46431();
        this.method_37063(tabBtn);

        this.method_37063(class_4185.method_46430(class_2561.method_48321("itemcounter.picker.back", "返回"),
                b -> this.method_25419())
                .method_46434(this.field_22789 - 106, 28, 96, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("<"), b -> turnPage(-1))
                .method_46434(10, 54, 20, 20).method_46431());
        // Holds only the "page/pages" text; its action does nothing.
        pageInfoBtn = class_4185.method_46430(class_2561.method_43470("1/1"), b -> {})
                .method_46434(34, 54, 60, 20).method_46431();
        pageInfoBtn.field_22763 = false;
        this.method_37063(pageInfoBtn);
        this.method_37063(class_4185.method_46430(class_2561.method_43470(">"), b -> turnPage(1))
                .method_46434(98, 54, 20, 20).method_46431());

        // Centers the grid: 400 wide with 13 columns gives (400 - 338) / 2 = 31.
        gridX = (this.field_22789 - cols * CELL) / 2;
        gridY = 82;

        // Must come after pageInfoBtn is created, because rebuildFilter writes its label.
        rebuildFilter();
        this.method_48265(search);   // 打开就能直接敲字
    }

    private class_2561 tabText() {
        return invOnly ? class_2561.method_48321("itemcounter.picker.tab_inv", "范围: 只看背包")
                : class_2561.method_48321("itemcounter.picker.tab_all", "范围: 全部物品");
    }

    private void turnPage(int dir) {
        int pages = pageCount();
        // Clamps rather than wraps: on page 0 of 3, a step of -1 stays at 0, and on page 2 a step
        // of +1 stays at 2.
        page = Math.max(0, Math.min(pages - 1, page + dir));
        pageInfoBtn.method_25355(class_2561.method_43470((page + 1) + "/" + pages));
    }

    private int pageCount() {
        // Ceiling division with a minimum of one page. For example, 100 stacks at 52 per page
        // gives (100 + 51) / 52 = 2, and 0 stacks still gives 1.
        return Math.max(1, (filtered.size() + cols * GRID_ROWS - 1) / (cols * GRID_ROWS));
    }

    private boolean matchesSearch(class_1799 stack, String q) {
        // An empty query matches every stack.
        if (q.isEmpty()) return true;
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        // 1) id/路径/翻译键/显示名做子串匹配
        List<String> hay = new ArrayList<>();
        hay.add(id.toString());
        hay.add(id.method_12832());
        hay.add(stack.method_7909().method_7876());
        hay.add(stack.method_7964().getString());
        // Each candidate is normalized like the query before the substring test, so the query and
        // the candidate text are compared in the same form.
        for (String h : hay)
            if (CounterHud.normalize(h).contains(q)) return true;
        // 2) 全部可能翻译键做子串匹配
        for (String cand : CounterHud.translationCandidates(stack))
            if (CounterHud.normalize(cand).contains(q)) return true;
        // Only reached when neither the fixed texts nor any translation candidate contains q.
        return false;
    }

    private void rebuildFilter() {
        // A null search box counts as an empty query, so everything matches.
        String q = CounterHud.normalize(search == null ? "" : search.method_1882());
        List<class_1799> out = new ArrayList<>();
        if (invOnly) {
            class_310 client = class_310.method_1551();
            if (client != null && client.field_1724 != null) {
                // Keyed by item id and keeping the first stack found, so an item held in several
                // slots shows once, taken from the main inventory before the offhand.
                Map<String, class_1799> seen = new LinkedHashMap<>();
                class_1661 inv = client.field_1724.method_31548();
                for (class_1799 st : inv.field_7547)
                    if (!st.method_7960()) seen.putIfAbsent(class_7923.field_41178.method_10221(st.method_7909()).toString(), st);
                for (class_1799 st : inv.field_7544)
                    if (!st.method_7960()) seen.putIfAbsent(class_7923.field_41178.method_10221(st.method_7909()).toString(), st);
                // Matching runs after deduplication, so each distinct item is tested once.
                for (class_1799 st : seen.values())
                    if (matchesSearch(st, q)) out.add(st);
            }
        } else {
            for (class_1792 item : class_7923.field_41178) {
                // field_8162 is left out of the all-items list.
                if (item == class_1802.field_8162) continue;
                class_1799 stack = item.method_7854();
                if (matchesSearch(stack, q)) out.add(stack);
            }
        }
        // Both scopes end up sorted by the id string, so the inventory slot order collected above
        // is not kept in the grid.
        out.sort(Comparator.comparing(s -> class_7923.field_41178.method_10221(s.method_7909()).toString()));
        filtered = out;
        // Pulls page back to the last page when the list shrinks; pageCount() is at least 1, so
        // page never goes negative.
        if (page >= pageCount()) page = pageCount() - 1;
        pageInfoBtn.method_25355(class_2561.method_43470((page + 1) + "/" + pageCount()));
    }

    /**
     * 点中物品：填入它的 ITEM(id)、它的标签（排序后最多 24 个）和它的默认翻译键。已有的不重复加。
     */
    private void applyPick(class_1799 picked) {
        String id = class_7923.field_41178.method_10221(picked.method_7909()).toString();
        entry.addSubIfAbsent(TrackerEntry.TYPE_ITEM, id, TrackerEntry.MODE_EXACT);

        List<String> tags = new ArrayList<>();
        // Tag names are deduplicated as strings before sorting.
        picked.method_40133().forEach(tag -> {
            String s = tag.comp_327().toString();
            if (!tags.contains(s)) tags.add(s);
        });
        tags.sort(Comparator.naturalOrder());
        // The cap applies after sorting, so an item with 30 tags adds only the 24 that sort first.
        int cap = 24; // 标签数封顶
        for (int i = 0; i < Math.min(cap, tags.size()); i++)
            entry.addSubIfAbsent(TrackerEntry.TYPE_TAG, tags.get(i), TrackerEntry.MODE_EXACT);

        // 也填上它的默认翻译键，如 item.spectrum.healing_crystal
        entry.addSubIfAbsent(TrackerEntry.TYPE_TRANS, picked.method_7909().method_7876(), TrackerEntry.MODE_EXACT);

        // The picker stays open, so several items can be picked in a row, and each pick refreshes
        // the parent.
        parent.refreshFromPicker();
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);  // 默认：背景 + 全部控件
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xDDDDDD);

        // The hint is shown only in inventory scope, since an empty all-items list here comes only
        // from the search text.
        if (invOnly && filtered.isEmpty())
            ctx.method_27534(this.field_22793, class_2561.method_48321("itemcounter.picker.empty_inv",
                            "背包里没有匹配的物品（不在世界 / 背包是空的 / 搜索词太严）；点“范围”切回全部物品"),
                    this.field_22789 / 2, gridY + 40, 0xE0C060);

        // Index of this page's first stack: page 2 with 13 columns starts at 2 * 13 * 4 = 104.
        int start = page * cols * GRID_ROWS;
        class_1799 hovered = null;
        int hoverX = 0, hoverY = 0;
        for (int i = 0; i < cols * GRID_ROWS; i++) {
            int idx = start + i;
            if (idx >= filtered.size()) break;
            int cx = gridX + (i % cols) * CELL;
            // Slot i = 15 with 13 columns lands in column 2, row 1, that is at gridX + 52, gridY +
            // 26.
            int cy = gridY + (i / cols) * CELL;
            boolean hover = mouseX >= cx && mouseX < cx + CELL && mouseY >= cy && mouseY < cy + CELL;
            ctx.method_25294(cx, cy, cx + CELL - 2, cy + CELL - 2, hover ? 0xA08C8C8C : 0x60000000);
            class_1799 stack = filtered.get(idx);
            ctx.method_51427(stack, cx + 5, cy + 5);
            String id = class_7923.field_41178.method_10221(stack.method_7909()).toString();
            // Outlines cells whose item is already an item condition of this entry.
            if (hasItemCond(id)) ctx.method_49601(cx - 1, cy - 1, CELL - 1, CELL - 1, 0xFF40C040);
            if (hover) { hovered = stack; hoverX = cx; hoverY = cy; }
        }
        // The tooltip is drawn after the loop so it sits above every cell.
        if (hovered != null) ctx.method_51446(this.field_22793, hovered, hoverX + 13, hoverY);
    }

    private boolean hasItemCond(String id) {
        for (TrackerEntry.Sub s : entry.subsOfType(TrackerEntry.TYPE_ITEM))
            if (id.equalsIgnoreCase(s.value.trim())) return true;
        return false;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (this.method_25405(mouseX, mouseY)) {
            int start = page * cols * GRID_ROWS;
            // A cast truncates toward zero, so a click up to one cell left of or above the grid
            // would also give 0; the mouseX >= gridX and mouseY >= gridY checks below rule that
            // out.
            int gx = (int) ((mouseX - gridX) / CELL), gy = (int) ((mouseY - gridY) / CELL);
            if (gx >= 0 && gy >= 0 && gx < cols && gy < GRID_ROWS && mouseX >= gridX && mouseY >= gridY) {
                // On a partly filled last page, cells past filtered.size() fall through to the
                // inherited handler.
                int idx = start + gy * cols + gx;
                if (idx < filtered.size()) {
                    applyPick(filtered.get(idx));
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // A positive vertical amount goes back a page; any other amount, including 0, goes
        // forward. The event is always reported as handled.
        turnPage(verticalAmount > 0 ? -1 : 1);
        return true;
    }

    @Override
    public void method_25419() {
        // Replaces the inherited method_25419 without calling super, so the back button only
        // triggers parent.refreshFromPicker, and only when field_22787 is set.
        if (field_22787 != null) parent.refreshFromPicker();
    }
}
