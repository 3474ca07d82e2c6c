/*
 * Checks that a tracker's "texture" field replaces the item icon with a PNG from the textures
 * folder, drawn at the tracker's iconSize. A rewritten file is drawn anew, and an unreadable or
 * deleted file falls back to the item icon.
 */
package cn.ixvemex.itemcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.ixvemex.itemcounter.config.ConfigManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomIconTest {
    @TempDir
    Path dir;

    @Test
    void pngFromTheTexturesFolderReplacesTheItemIconAtTheIconSize() throws Exception {
        Game.start(dir, HudTest.diamondTrackers("\"texture\": \"My Gem.PNG\", \"iconSize\": 48"));
        Game.png("My Gem.PNG", 16, 16);
        Game.give("minecraft:diamond", 3, null);
        // "My Gem.PNG" is drawn as itemcounter:dynamic/my_gem.png. At iconSize 48 it sits at
        // 586,306, 16 pixels up and left of the 32-pixel default at 602,322.
        assertEquals(List.of("texture itemcounter:dynamic/my_gem.png 586,306 48x48 region 16x16 of 16x16", "text \"3\" 607,356 z 200 #FFFFFF"),
                Game.frame());
    }

    @Test
    void changedFilesAreReadAgainAndUnreadableOrMissingOnesLeaveTheItemIcon() throws Exception {
        Game.start(dir, HudTest.diamondTrackers("\"texture\": \"gem.png\", \"showWhenZero\": true"));
        Path file = ConfigManager.textureDir().resolve("gem.png");
        Game.png("gem.png", 16, 16);
        assertEquals("texture itemcounter:dynamic/gem.png 602,322 32x32 region 16x16 of 16x16", Game.frame().get(0));
        Game.png("gem.png", 64, 32);
        // The modification time is pushed five seconds ahead so the rewrite is seen as a change,
        // and the next frame shows the 64x32 region.
        Files.setLastModifiedTime(file, FileTime.fromMillis(Files.getLastModifiedTime(file).toMillis() + 5000));
        assertEquals("texture itemcounter:dynamic/gem.png 602,322 32x32 region 64x32 of 64x32", Game.frame().get(0));
        // Text that is not a PNG makes the HUD draw the diamond item again.
        Files.writeString(file, "not a png");
        assertEquals("item minecraft:diamond 602,322 scale 2 z 150", Game.frame().get(0));
        Files.delete(file);
        assertEquals("item minecraft:diamond 602,322 scale 2 z 150", Game.frame().get(0));
    }
}
