/*
 * Drives the settings screen through its buttons and fields and checks the saved file after each
 * change. The header toggles the mod and closes, and tracker cards reorder, delete and edit
 * conditions. The style row sets anchor, offsets, sizes, text position and colour, and the wheel
 * scrolls a long list. first() reads the first tracker from disk, so passing assertions show the
 * screen saves as it goes.
 */
package cn.ixvemex.itemcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvemex.itemcounter.config.ModConfig;
import cn.ixvemex.itemcounter.config.TrackerEntry;
import cn.ixvemex.itemcounter.screen.PositionPickerScreen;
import cn.ixvemex.itemcounter.screen.SettingsScreen;
import cn.ixvemex.itemcounter.screen.TexturePickerScreen;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_490;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsScreenTest {
    @TempDir
    Path dir;

    private static TrackerEntry first() {
        return Game.saved().trackers.get(0);
    }

    @Test
    void addingATrackerAndPressingEscSavesItAndGoesBack() throws Exception {
        Game.start(dir, null);
        Game.openSettings();
        Game.click("+ 添加追踪项");
        // Opened with no screen behind it, Esc leaves no screen, and the added tracker is on disk.
        Game.key(256, 0);
        assertNull(Game.screen());
        assertEquals(2, Game.saved().trackers.size());
    }

    @Test
    void headerButtonsSwitchTheModOffAndSaveAndClose() throws Exception {
        Game.start(dir, null);
        // The settings open over the inventory screen, which Save and Close must return to.
        Game.CLIENT.method_1507(new class_490(Game.CLIENT.field_1724));
        Game.openSettings();
        // The mod toggle is written at once, and its label flips between on and off.
        Game.click("模组: 开");
        assertEquals(false, Game.saved().enabled);
        Game.click("刷新贴图");
        Game.click("模组: 关");
        assertEquals(true, Game.saved().enabled);
        Game.click("保存并关闭");
        assertTrue(Game.screen() instanceof class_490);
    }

    @Test
    void cardButtonsEditTheTrackerAndItsConditions() throws Exception {
        Game.start(dir, HudTest.diamondTrackers("", "\"textColor\": \"00FF00\""));
        Game.openSettings();
        Game.click("开");
        Game.click("有才显示");
        // The screen's tick runs before these saved values are read.
        Game.screen().method_25393();
        assertEquals(false, first().enabled);
        assertEquals(true, first().showWhenZero);
        // "↓" moves the first card below the green one. "↑" on the top card changes nothing, and
        // "↑" on the second card restores the order.
        Game.click("↓", 0);
        assertEquals("00FF00", first().textColor);
        Game.click("↑", 0);
        assertEquals("00FF00", first().textColor);
        Game.click("↑", 1);
        assertEquals("FFFFFF", first().textColor);
        Game.click("删除", 1);
        assertEquals(1, Game.saved().trackers.size());

        Game.click("＋子条件");
        // The config's diamond condition had no mode and is saved as CONTAINS. The new condition
        // is an empty TAG.
        assertEquals("ITEM minecraft:diamond CONTAINS;TAG  CONTAINS;", Game.subs(first()));
        Game.click("物品");
        Game.click("标签");
        // Changing the first condition's type keeps its value.
        assertEquals("NAME minecraft:diamond CONTAINS;TAG  CONTAINS;", Game.subs(first()));
        Game.fill("钻石", 0, "Dia");
        Game.click("包含");
        Game.click("✕", 1);
        // "Dia" replaced the value, "包含" switched the mode to EXACT, and the second "✕" removed
        // the empty TAG.
        assertEquals("NAME Dia EXACT;", Game.subs(first()));
        Game.click("名称");
        Game.click("翻译键");
        assertEquals("ITEM Dia EXACT;", Game.subs(first()));
    }

    @Test
    void valuesLongerThanTheDefaultFieldLimitAreKeptWhenEdited() throws Exception {
        String key = "item.some_mod.a_rather_long_healing_crystal";
        // The 43-character key is longer than the text field's default limit.
        Game.start(dir, "{\"trackers\": [{\"subs\": [{\"type\": \"TRANS\", \"value\": \"" + key + "\"}]}]}");
        Game.openSettings();
        Game.click("item.modid.healing_crystal");
        Game.type("s");
        // Typing appends at the end, and Enter (257) commits the whole longer value.
        Game.key(257, 0);
        assertEquals(key + "s", first().subs.get(0).value);
    }

    @Test
    void styleRowSetsAnchorOffsetsSizesPositionAndColour() throws Exception {
        Game.start(dir, null);
        Game.openSettings();
        Game.click("右下");
        // "12x" saves as 12.
        Game.fill("X", 0, "12x");
        Game.fill("Y", 0, "-7");
        Game.click("32px");
        Game.click("数量x1倍");
        Game.click("数量x2倍");
        Game.click("数:下");
        // "#12abE" has five hex digits, so the colour stays FFFFFF until the sixth is typed.
        Game.fill("FFFFFF", 0, "#12abE");
        Game.screen().method_25393();
        TrackerEntry saved = first();
        // The anchor moved on from bottom right to TOP_LEFT, 32px to 48, and two size clicks
        // reached 3.
        assertEquals("TOP_LEFT 12 -7 48 3 LEFT FFFFFF", saved.anchor + " " + saved.offsetX + " " + saved.offsetY + " "
                + saved.iconSize + " " + saved.textSize + " " + saved.textPos + " " + saved.textColor);
        Game.type("F");
        Game.key(257, 0);
        // The '#' is dropped and the letters keep their case.
        assertEquals("12abEF", first().textColor);
        Game.click("数量x3倍");
        Game.key(257, 0);
        // Past x3 the number turns off, saved as textSize 0.
        assertEquals(0, first().textSize);
        Game.click("数量:关");
        Game.click("选贴图");
        assertTrue(Game.screen() instanceof TexturePickerScreen);
        Game.key(256, 0);
        Game.click("拖动位置");
        assertTrue(Game.screen() instanceof PositionPickerScreen);
        Game.key(256, 0);
        assertTrue(Game.screen() instanceof SettingsScreen);
        // After the off button is clicked, the size is 1 once the texture and position pickers
        // have been opened and left with Esc.
        assertEquals(1, first().textSize);
    }

    @Test
    void theWheelScrollsAListTallerThanTheScreen() throws Exception {
        Game.start(dir, HudTest.diamondTrackers("", "", "", "", "", ""));
        Game.openSettings();
        // Card rows are 78 pixels apart.
        assertEquals(List.of(42, 120, 198, 276), deleteButtonRows());
        Game.screen().method_25401(0, 0, 0, -1);
        // One wheel step scrolls 24 pixels.
        assertEquals(List.of(18, 96, 174, 252), deleteButtonRows());
        Game.screen().method_25401(0, 0, 0, -100);
        // Scrolling stops where the list's end fits, 28 pixels down.
        assertEquals(List.of(14, 92, 170, 248), deleteButtonRows());
        Game.screen().method_25401(0, 0, 0, 100);
        // Scrolling back stops at the top.
        assertEquals(List.of(42, 120, 198, 276), deleteButtonRows());
        ModConfig saved = Game.saved();
        assertEquals(6, saved.trackers.size());
    }

    private static List<Integer> deleteButtonRows() {
        List<Integer> rows = new ArrayList<>();
        for (String draw : Game.frame()) {
            if (draw.startsWith("button \"删除\"")) {
                rows.add(Integer.parseInt(draw.split("[ ,]")[3]));
            }
        }
        return rows;
    }
}
