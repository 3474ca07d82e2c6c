/*
 * Checks the position picker opened by the drag button. Dragging, clicking and arrow keys move the
 * first tracker's icon, and the saved anchor is the one nearest the icon, with the offset from it.
 * Reset returns to BOTTOM_RIGHT 0,0, and Done or Esc go back to the settings. position() reads the
 * saved file, so each assertion also shows a save.
 */
package cn.ixvemex.itemcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvemex.itemcounter.config.TrackerEntry;
import cn.ixvemex.itemcounter.screen.SettingsScreen;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PositionPickerTest {
    @TempDir
    Path dir;

    private static String position() {
        TrackerEntry saved = Game.saved().trackers.get(0);
        return saved.anchor + " " + saved.offsetX + "," + saved.offsetY;
    }

    @Test
    void draggingTheIconStoresTheNearestAnchorAndTheOffset() throws Exception {
        Game.start(dir, null);
        Game.openSettings();
        Game.click("拖动位置");
        assertTrue(Game.frame().contains("item minecraft:diamond 602,322 scale 2 z 150"));
        // The grab at 610,330 is 8,8 inside the icon at 602,322. The drop at 100,50 puts the icon
        // at 92,42, nearest the top left: 92 - 6 = 86 and 42 - 6 = 36.
        Game.click(610, 330);
        Game.screen().method_25403(100, 50, 0, 0, 0);
        Game.screen().method_25406(100, 50, 0);
        assertEquals("TOP_LEFT 86,36", position());
        assertTrue(Game.frame().contains("item minecraft:diamond 92,42 scale 2 z 150"));
        Game.click("完成并返回");
        assertTrue(Game.screen() instanceof SettingsScreen);
        assertEquals("TOP_LEFT 86,36", position());
    }

    @Test
    void clicksAndArrowKeysMoveTheIconAndResetGoesBackToTheDefault() throws Exception {
        Game.start(dir, null);
        Game.openSettings();
        Game.click("拖动位置");
        // Esc without a move leaves the default.
        Game.key(256, 0);
        assertEquals("BOTTOM_RIGHT 0,0", position());
        Game.click("拖动位置");
        // A click without a drag centres the 32-pixel icon on 330,180, giving x 314 against the
        // centred 304, so the offset is 10,0.
        Game.click(330, 180);
        Game.screen().method_25406(330, 180, 0);
        assertEquals("MIDDLE_CENTER 10,0", position());
        // Left arrow (263) moves one pixel. Down arrow (264) with modifier 1 moves ten, giving
        // 9,10.
        Game.key(263, 0);
        Game.key(264, 1);
        assertEquals("MIDDLE_CENTER 9,10", position());
        Game.click("回默认位置");
        Game.key(256, 0);
        assertEquals("BOTTOM_RIGHT 0,0", position());
        assertTrue(Game.screen() instanceof SettingsScreen);
    }
}
