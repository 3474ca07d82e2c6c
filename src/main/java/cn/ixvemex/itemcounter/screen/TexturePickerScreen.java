/*
 * Shows the image files from ConfigManager.listTextures as a paged grid of thumbnails, filtered by
 * a case-insensitive substring typed into the search box. Setup clears the texture cache, reloads
 * the file list and lays out the grid, and the search listener resets the page to 0. Rendering and
 * click handling both recompute the filtered list and use the same page, cols and grid origin, so
 * a click maps to the cell drawn under it. Picking a cell or the item-icon button writes
 * entry.texture, saves the config and asks the parent settings screen to refresh.
 */
package cn.ixvemex.itemcounter.screen;

import cn.ixvemex.itemcounter.config.ConfigManager;
import cn.ixvemex.itemcounter.config.TrackerEntry;
import cn.ixvemex.itemcounter.hud.DynamicTextures;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * 贴图选择页 —— 可视化网格 + 滚轮翻页 + 文件名过滤。
 */
public class TexturePickerScreen extends class_437 {
    /**
     * Each cell is 56×64 pixels, with 4 pixels of gap taken from its right and bottom; the
     * thumbnail fits a 40-pixel square at the top of the cell and the name sits below it at y+42.
     */
    private static final int CELL_W = 56, CELL_H = 64, THUMB = 40;
    private static final int GRID_ROWS = 4;

    private final SettingsScreen parent;
    private final TrackerEntry entry;

    /**
     * Snapshot of the texture folder taken during setup; new files appear only after setup runs
     * again.
     */
    private List<String> files = new ArrayList<>();
    private class_342 search;
    private int page;
    private int cols;
    private int gridX, gridY;
    private class_4185 pageInfoBtn;

    public TexturePickerScreen(SettingsScreen parent, TrackerEntry entry) {
        super(class_2561.method_48321(
                "itemcounter.tex.title",
                "选择贴图（图片放在 config/itemcounter/textures/）"));
        this.parent = parent;
        this.entry = entry;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        DynamicTextures.clearCache();
        files = ConfigManager.listTextures();

        // Columns fill the width minus a 30-pixel margin, with at least 3; width 400 gives 370/56
        // = 6 columns, and gridX = (400-336)/2 = 32 centres the grid.
        cols = Math.max(3, (field_22789 - 30) / CELL_W);
        gridX = (field_22789 - cols * CELL_W) / 2;
        // The page row sits at gridY - 26, below the search row (y 30..50), so the two never
        // overlap.
        gridY = 90;

        search = new class_342(field_22793, field_22789 / 2 - 110, 30, 220, 20,
                class_2561.method_48321("itemcounter.tex.search", "搜索文件名"));
        // Any text change returns to the first page, because the old page may lie past the end of
        // the shorter filtered list.
        search.method_1863(s -> page = 0);
        method_37063(search);

        method_37063(class_4185.method_46430(
                class_2561.method_48321("itemcounter.tex.none", "用物品图标"),
                b -> {
                    // An empty texture means the item icon is used instead; the picker stays open
                    // after saving.
                    entry.texture = "";
                    ConfigManager.save();
                    parent.refreshFromPicker();
                }).method_46434(10, 30, 88, 20).method_46431());

        method_37063(class_4185.method_46430(
                class_2561.method_48321("itemcounter.tex.back", "返回"),
                b -> method_25419()).method_46434(field_22789 - 98, 30, 88, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("<"), b -> turnPage(-1))
                .method_46434(10, gridY - 26, 20, 20).method_46431());
        // The page label's text is replaced with "page/total" on every render.
        pageInfoBtn = class_4185.method_46430(class_2561.method_43470("1/1"), b -> {})
                .method_46434(34, gridY - 26, 60, 20).method_46431();
        pageInfoBtn.field_22763 = false;
        method_37063(pageInfoBtn);
        method_37063(class_4185.method_46430(class_2561.method_43470(">"), b -> turnPage(1))
                .method_46434(98, gridY - 26, 20, 20).method_46431());

        method_48265(search);
    }

    private List<String> filteredFiles() {
        // The query is lowercased and trimmed; an empty query returns the full list itself,
        // otherwise a new list of names that contain the query.
        String q = search.method_1882().toLowerCase(Locale.ROOT).trim();
        if (q.isEmpty()) return files;
        List<String> out = new ArrayList<>();
        for (String f : files) {
            if (f.toLowerCase(Locale.ROOT).contains(q)) out.add(f);
        }
        return out;
    }

    private int pageCount() {
        // Ceiling division with a floor of 1: with 6 columns (24 cells per page), 25 files give 2
        // pages and 0 files give 1.
        return Math.max(1, (filteredFiles().size() + cols * GRID_ROWS - 1) / (cols * GRID_ROWS));
    }

    private void turnPage(int dir) {
        // Clamps the new page into 0..pageCount-1, so turning past either end leaves the page
        // unchanged.
        page = Math.max(0, Math.min(pageCount() - 1, page + dir));
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_27534(field_22793, field_22785, field_22789 / 2, 10, 0xDDDDDD);
        var shown = filteredFiles();
        pageInfoBtn.method_25355(class_2561.method_43470((page + 1) + "/" + pageCount()));

        ctx.method_25300(field_22793, class_2561.method_48321(
                "itemcounter.tex.dir", "贴图文件夹：").getString() + ConfigManager.textureDir(),
                field_22789 / 2, 20, 0x909090);

        // An empty filtered list shows the hint instead of the grid and skips all cell drawing.
        if (shown.isEmpty()) {
            ctx.method_27534(field_22793, class_2561.method_48321(
                    "itemcounter.tex.empty",
                    "这个文件夹里还没有 png 图片：把图片放进去后，退出重进本页面即可看到"),
                    field_22789 / 2, gridY + 40, 0xE0C060);
            return;
        }

        // Cell i on this page sits at column i % cols and row i / cols; with 6 columns, i = 8 is
        // column 2, row 1.
        int start = page * cols * GRID_ROWS;
        String hoverName = null;
        for (int i = 0; i < cols * GRID_ROWS; i++) {
            int idx = start + i;
            if (idx >= shown.size()) break;
            String name = shown.get(idx);
            int cx = gridX + (i % cols) * CELL_W;
            int cy = gridY + (i / cols) * CELL_H;
            boolean hover = mouseX >= cx && mouseX < cx + CELL_W - 4
                    && mouseY >= cy && mouseY < cy + CELL_H - 4;
            ctx.method_25294(cx, cy, cx + CELL_W - 4, cy + CELL_H - 4,
                    hover ? 0xA08C8C8C : 0x60000000);

            class_2960 id = DynamicTextures.get(name);
            if (id != null) {
                int tw = DynamicTextures.width(name), th = DynamicTextures.height(name);
                // The scale fits the longer side into THUMB: a 64×32 image scales by 0.625 to
                // 40×20 and is centred in the cell's width and the thumbnail area's height;
                // Math.max(1, …) avoids division by zero and zero-sized draws.
                double sc = Math.min((double) THUMB / Math.max(1, tw), (double) THUMB / Math.max(1, th));
                int dw = Math.max(1, (int) (tw * sc)), dh = Math.max(1, (int) (th * sc));
                int px = cx + (CELL_W - 4 - dw) / 2, py = cy + (THUMB - dh) / 2;
                ctx.method_25293(class_1921::method_62277, id,
                        px, py, 0, 0, dw, dh, tw, th, tw, th, -1);
            }
            String shortName = name.endsWith(".png") ? name.substring(0, name.length() - 4) : name;
            // Names longer than 9 characters are cut to 8 plus an ellipsis; the full name is drawn
            // at the bottom of the screen while hovered.
            if (shortName.length() > 9) shortName = shortName.substring(0, 8) + "…";
            ctx.method_25300(field_22793, shortName, cx + 26, cy + 42, 0xC0C0C0);

            if (name.equals(entry.texture)) {
                // 选中项描边
                ctx.method_49601(cx - 1, cy - 1, CELL_W - 2, CELL_H - 2, 0xFF40C040);
            }

            if (hover) hoverName = name;
        }

        if (hoverName != null) {
            ctx.method_25300(field_22793, hoverName, field_22789 / 2, field_22790 - 14, 0xFFFFFF);
        }
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0xF0101418);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Click mapping mirrors the render loop; the mouseX >= gridX and mouseY >= gridY checks
        // matter because the int cast truncates toward zero, which would otherwise map a click
        // just left of or above the grid to column or row 0.
        if (method_25405(mouseX, mouseY) && mouseY >= gridY) {
            int start = page * cols * GRID_ROWS;
            int col = (int) ((mouseX - gridX) / CELL_W);
            int row = (int) ((mouseY - gridY) / CELL_H);
            if (col >= 0 && row >= 0 && col < cols && row < GRID_ROWS && mouseX >= gridX) {
                var shown = filteredFiles();
                int idx = start + row * cols + col;
                // An index past the last file on the final page falls through to the superclass.
                if (idx < shown.size()) {
                    entry.texture = shown.get(idx);
                    ConfigManager.save();
                    parent.refreshFromPicker();
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Positive vertical scroll goes back one page; any other value, zero included, goes
        // forward.
        turnPage(verticalAmount > 0 ? -1 : 1);
        return true;
    }

    @Override
    public void method_25419() {
        // Closing only refreshes the parent, because a picked texture was already saved at click
        // time.
        if (field_22787 != null) parent.refreshFromPicker();
    }
}
