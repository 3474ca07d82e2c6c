/*
 * Drives the item picker opened from a tracker's item button in the settings screen. Search and
 * scope choose the grid, and a click adds the item's ITEM, TAG and TRANS conditions. Arrows and
 * the wheel turn pages, and Back or Esc return to the settings. grid reads the picker's icons from
 * a frame, and subs reads the first tracker's conditions from the saved file.
 */
package cn.ixvemex.itemcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvemex.itemcounter.screen.ItemPickerScreen;
import cn.ixvemex.itemcounter.screen.SettingsScreen;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemPickerTest {
    /**
     * The search field's hint; fill uses it to find, clear and retype that field.
     */
    private static final String SEARCH = "搜索：Healing Crystal / healing_crystal / 物品ID";
    @TempDir
    Path dir;

    private static String subs() {
        return Game.subs(Game.saved().trackers.get(0));
    }

    /** The paths of the items in the picker's grid, in order. */
    private static String grid() {
        List<String> out = new ArrayList<>();
        for (String draw : Game.frame()) {
            // The HUD icon is drawn with a "scale" and grid icons without, so this keeps only the
            // grid. Splitting "item minecraft:emerald ..." on spaces and colons puts the path at
            // index 2.
            if (draw.startsWith("item ") && !draw.contains("scale")) {
                out.add(draw.split("[ :]")[2]);
            }
        }
        return String.join(" ", out);
    }

    @Test
    void pickingAnItemAddsItsIdTagsAndTranslationKeyOnce() throws Exception {
        Game.start(dir, null);
        Game.openSettings();
        // Emerald is picked twice, first from the default button, then from the button that now
        // counts 2 items. The same expected list both times shows nothing is added twice.
        for (String button : new String[] {"物品: minecraft:diamond", "物品: 2 个"}) {
            Game.click(button);
            assertTrue(Game.screen() instanceof ItemPickerScreen);
            Game.type("emerald");
            assertEquals("emerald", grid());
            // 30,90 falls in the first grid cell, the only item after the search.
            Game.click(30, 90);
            assertTrue(Game.screen() instanceof SettingsScreen);
            assertEquals("ITEM minecraft:diamond EXACT;ITEM minecraft:emerald EXACT;TAG c:gems EXACT;TAG c:gems/emerald EXACT;"
                    + "TAG minecraft:beacon_payment_items EXACT;TRANS item.minecraft.emerald EXACT;", subs());
        }
        Game.click("物品: 2 个");
        // Clearing item conditions removes both ITEM entries and keeps the TAG and TRANS ones.
        Game.click("清除物品条件");
        assertEquals("TAG c:gems EXACT;TAG c:gems/emerald EXACT;TAG minecraft:beacon_payment_items EXACT;"
                + "TRANS item.minecraft.emerald EXACT;", subs());
    }

    @Test
    void scopeAndSearchChooseTheItemsShown() throws Exception {
        Game.start(dir, null);
        Game.give("minecraft:stone", 1, "Shiny Rock");
        Game.give("minecraft:emerald", 1, null);
        Game.offhand("minecraft:apple", 1);
        Game.openSettings();
        Game.click("物品: minecraft:diamond");
        // "redstone dust" finds redstone by its translated name.
        Game.type("redstone dust");
        assertEquals("redstone", grid());
        // A translation-key prefix also searches.
        Game.fill(SEARCH, 0, "block.minecraft.oak");
        assertEquals("oak_log oak_planks", grid());
        Game.fill(SEARCH, 0, "");
        Game.click("范围: 全部物品");
        // The scope button switches the grid to the inventory's items, the offhand apple included.
        assertEquals("apple emerald stone", grid());
        // The custom name "Shiny Rock" lets SHINY find the stone.
        Game.fill(SEARCH, 0, "SHINY");
        assertEquals("stone", grid());
        Game.click("范围: 只看背包");
        // Clicking the scope again with the same search empties the grid.
        assertEquals("", grid());
    }

    @Test
    void pagesTurnWithArrowsAndWheelOnANarrowWindow() throws Exception {
        Game.start(dir, null);
        Game.openSettings();
        Game.CLIENT.windowWidth = 200;
        Game.click("物品: minecraft:diamond");
        // A 200-pixel-wide window fits 24 items on a page.
        assertEquals(24, grid().split(" ").length);
        Game.click(">");
        Game.click(">");
        // Only two pages exist, so the second ">" stays on page 2, which holds wooden_sword alone.
        assertEquals("wooden_sword", grid());
        assertTrue(Game.frame().contains("button \"2/2\" 34,54 60x20 inactive"));
        // A positive wheel step turns back to page 1, which starts with apple.
        Game.screen().method_25401(0, 0, 0, 1);
        assertEquals("apple", grid().split(" ")[0]);
        Game.screen().method_25401(0, 0, 0, -1);
        Game.click("<");
        assertTrue(Game.frame().contains("button \"1/2\" 34,54 60x20 inactive"));
    }

    @Test
    void backAndEscReturnToTheSettingsAtTheSameScroll() throws Exception {
        Game.start(dir, HudTest.diamondTrackers("", "", "", "", "", ""));
        Game.openSettings();
        // The settings list is scrolled first, so the equal frames prove the scroll is kept.
        Game.screen().method_25401(0, 0, 0, -3);
        List<String> before = Game.frame();
        Game.click("物品: minecraft:diamond", 2);
        Game.click("返回");
        assertEquals(before, Game.frame());
        Game.click("物品: minecraft:diamond", 2);
        // 256 is the Esc key code.
        Game.key(256, 0);
        assertEquals(before, Game.frame());
    }
}
