/*
 * Checks what the HUD callback draws each frame: a count summed over the main inventory and
 * offhand, an icon and number placed by each tracker's anchor, offsets, sizes, text position and
 * colour, and the cases that draw nothing. diamondTrackers builds the config JSON, one
 * diamond-counting tracker per argument.
 */
package cn.ixvemex.itemcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.ixvemex.itemcounter.config.ConfigManager;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_490;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HudTest {
    @TempDir
    Path dir;

    /** A config of trackers that count diamonds, each with the given extra fields. */
    static String diamondTrackers(String... fields) {
        StringBuilder json = new StringBuilder("{\"trackers\": [");
        for (String f : fields) {
            // The prefix "{\"trackers\": [" is 14 characters, so a comma goes only before the
            // second and later trackers. An empty argument adds no extra fields.
            json.append(json.length() > 14 ? "," : "").append("{\"subs\": [{\"type\": \"ITEM\", \"value\": \"minecraft:diamond\"}]")
                    .append(f.isEmpty() ? "" : ", " + f).append('}');
        }
        return json.append("]}").toString();
    }

    @Test
    void countsMainInventoryAndOffhandAndDrawsIconAndNumberAtTheAnchor() throws Exception {
        Game.start(dir, null);
        Game.give("minecraft:diamond", 5, null);
        Game.give("minecraft:emerald", 7, null);
        Game.give("minecraft:diamond", 2, "Shiny");
        Game.offhand("minecraft:diamond", 1);
        // 5 + 2 + 1 = 8: the renamed stack and the offhand count, the emeralds don't. At the
        // default anchor the 32-pixel icon ends 6 pixels from the 640x360 window's corner (602 =
        // 640 - 6 - 32).
        assertEquals(List.of("item minecraft:diamond 602,322 scale 2 z 150", "text \"8\" 615,356 z 200 #FFFFFF"), Game.frame());
    }

    @Test
    void drawsNothingAtZeroUnlessShowWhenZero() throws Exception {
        Game.start(dir, diamondTrackers("", "\"showWhenZero\": true, \"anchor\": \"TOP_LEFT\""));
        // The first tracker has a zero count and no showWhenZero, so it draws nothing. The second
        // sits at 6,6 from the top left.
        assertEquals(List.of("item minecraft:diamond 6,6 scale 2 z 150", "text \"0\" 19,40 z 200 #FFFFFF"), Game.frame());
        Game.start(dir, "{\"trackers\": [{\"showWhenZero\": true, \"subs\": [{\"type\": \"TAG\", \"value\": \"c:gems\"}]}]}");
        // Even with showWhenZero, a tracker whose only condition is a TAG draws nothing.
        assertEquals(List.of(), Game.frame());
    }

    @Test
    void drawsNothingWithInventoryOpenWithoutPlayerOrSwitchedOff() throws Exception {
        Game.start(dir, diamondTrackers("\"showWhenZero\": true", "\"showWhenZero\": true, \"enabled\": false"));
        // Only the enabled tracker draws, giving one icon and one number.
        assertEquals(2, Game.frame().size());
        Game.CLIENT.method_1507(new class_490(Game.CLIENT.field_1724));
        // With the inventory screen open, only the screen's background fill is drawn.
        assertEquals(List.of("fill 0,0 to 640,360 #C0101010"), Game.frame());
        Game.CLIENT.field_1755 = null;
        ConfigManager.get().enabled = false;
        assertEquals(List.of(), Game.frame());
        ConfigManager.get().enabled = true;
        // With no player, nothing is drawn.
        Game.CLIENT.field_1724 = null;
        assertEquals(List.of(), Game.frame());
    }

    @Test
    void eachTrackerPlacesItsIconAndNumberItsOwnWay() throws Exception {
        Game.start(dir, diamondTrackers(
                "\"anchor\": \"TOP_LEFT\", \"offsetX\": 10, \"offsetY\": 5, \"iconSize\": 16, \"textPos\": \"RIGHT\", "
                        + "\"textSize\": 2, \"textColor\": \"#ff8800\"",
                "\"anchor\": \"MIDDLE_CENTER\", \"iconSize\": 48, \"textPos\": \"TOP\", \"textColor\": \"zz\"",
                "\"anchor\": \"top_right\", \"iconSize\": 500, \"textPos\": \"OVERLAY\", \"textSize\": 9",
                "\"anchor\": \"BOTTOM_CENTER\", \"iconSize\": 2, \"textPos\": \"LEFT\"",
                "\"anchor\": \"nowhere\", \"textPos\": \"nowhere\", \"textSize\": 0"));
        Game.give("minecraft:diamond", 12, null);
        // Worked placements: TOP_LEFT with offsets 10,5 gives 16,11, and a 16-pixel icon draws
        // unscaled. "zz" falls back to #FFFFFF, and a lowercase anchor is accepted. iconSize 500
        // stops at scale 12 (192 pixels, 442 = 640 - 6 - 192), and textSize 9 becomes scale 3.
        // iconSize 2 becomes scale 0.5. An unknown anchor uses bottom right, and textSize 0 draws
        // no number.
        assertEquals(List.of(
                "item minecraft:diamond 16,11 z 150", "text \"12\" 35,10 scale 2 z 200 #FF8800",
                "item minecraft:diamond 296,156 scale 3 z 150", "text \"12\" 314,145 z 200 #FFFFFF",
                "item minecraft:diamond 442,6 scale 12 z 150", "text \"12\" 597,170 scale 3 z 200 #FFFFFF",
                "item minecraft:diamond 316,346 scale 0.5 z 150", "text \"12\" 301,346 z 200 #FFFFFF",
                "item minecraft:diamond 602,322 scale 2 z 150"), Game.frame());
    }
}
