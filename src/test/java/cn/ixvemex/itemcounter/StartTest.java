/*
 * Checks how the config is made and read at start. A fresh game dir gets a default diamond tracker
 * that the HUD draws, and old single-field trackers become conditions. Empty or broken files give
 * the default, while an explicit null tracker list stays empty.
 */
package cn.ixvemex.itemcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvemex.itemcounter.config.ConfigManager;
import cn.ixvemex.itemcounter.config.ModConfig;
import cn.ixvemex.itemcounter.config.TrackerEntry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void freshGameDirGetsTheDiamondTrackerAndTheHudDrawsIt() throws Exception {
        Game.start(dir, null);
        // The default config is written under the game dir at config/itemcounter.json.
        assertTrue(Files.exists(dir.resolve("config/itemcounter.json")));
        ModConfig saved = Game.saved();
        assertEquals(1, saved.trackers.size());
        assertEquals("BOTTOM_RIGHT", saved.trackers.get(0).anchor);
        assertEquals("ITEM minecraft:diamond EXACT;", Game.subs(saved.trackers.get(0)));
        Game.give("minecraft:diamond", 2, null);
        assertEquals(List.of("item minecraft:diamond 602,322 scale 2 z 150", "text \"2\" 615,356 z 200 #FFFFFF"), Game.frame());
    }

    @Test
    void oldSingleFieldTrackersComeBackAsConditions() throws Exception {
        // The null tracker is dropped. The old itemId, tag, name and translation fields become
        // conditions after the existing ones.
        Game.start(dir, """
                {"trackers": [null,
                  {"itemId": "minecraft:diamond", "tag": "c:gems", "name": "Dia", "translation": "item.minecraft.diamond",
                   "nameMode": "EXACT", "subs": [{"type": "TAG", "value": "C:GEMS ", "mode": "EXACT"}, {"type": "NAME", "value": null}]},
                  {"name": "gem", "anchor": "TOP_LEFT"}]}""");
        List<TrackerEntry> trackers = ConfigManager.get().trackers;
        assertEquals(2, trackers.size());
        // The old tag "c:gems" is not added beside the existing "C:GEMS " condition. The condition
        // with a null value is gone, and nameMode EXACT applies to the old name.
        assertEquals("TAG C:GEMS  EXACT;ITEM minecraft:diamond EXACT;NAME Dia EXACT;TRANS item.minecraft.diamond EXACT;",
                Game.subs(trackers.get(0)));
        // Without nameMode, an old name becomes a CONTAINS condition.
        assertEquals("NAME gem CONTAINS;", Game.subs(trackers.get(1)));
        // The old fields are left as empty strings; a null would show as "null" in this
        // concatenation.
        assertEquals("", trackers.get(0).itemId + trackers.get(0).tag + trackers.get(0).name + trackers.get(0).translation);
        assertEquals("TOP_LEFT", trackers.get(1).anchor);
    }

    @Test
    void emptyOrBrokenFilesGiveTheDefault() throws Exception {
        // Both an empty file and one cut off mid-value fall back to the diamond tracker.
        for (String json : new String[] {"", "{\"trackers\": "}) {
            Game.start(dir, json);
            assertEquals("ITEM minecraft:diamond EXACT;", Game.subs(ConfigManager.get().trackers.get(0)), json);
        }
        Game.start(dir, "{\"enabled\": false, \"trackers\": null}");
        // An explicit null tracker list yields no trackers, not the default, and the other fields
        // are kept.
        assertEquals(List.of(), ConfigManager.get().trackers);
        assertEquals(false, ConfigManager.get().enabled);
    }
}
