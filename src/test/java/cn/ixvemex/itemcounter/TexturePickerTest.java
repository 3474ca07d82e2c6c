/*
 * Drives the texture picker opened from the settings. It lists the PNG files of the texture folder
 * as thumbnails, and a click saves the chosen file on the first tracker. It searches by file name,
 * pages with arrows and wheel, clears the texture with the item-icon button, and returns on Back
 * or Esc. grid reads the thumbnail names from a frame.
 */
package cn.ixvemex.itemcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvemex.itemcounter.config.ConfigManager;
import cn.ixvemex.itemcounter.screen.SettingsScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TexturePickerTest {
    @TempDir
    Path dir;

    /** The files whose thumbnails the picker draws, in order. */
    private static String grid() {
        List<String> out = new ArrayList<>();
        for (String draw : Game.frame()) {
            // Thumbnails are fitted to 40 pixels on their longer side. Splitting "texture
            // itemcounter:dynamic/a.png ..." on spaces and slashes puts the file name at index 2.
            if (draw.matches("texture \\S+ \\S+ (40x\\d+|\\d+x40) .*")) {
                out.add(draw.split("[ /]")[2]);
            }
        }
        return String.join(" ", out);
    }

    @Test
    void listsThePngFilesAndAClickPicksAndSavesOne() throws Exception {
        Game.start(dir, null);
        Game.png("b.png", 16, 16);
        Game.png("a.png", 64, 32);
        Game.png("c.PNG", 8, 8);
        Files.writeString(ConfigManager.textureDir().resolve("notes.txt"), "x");
        Files.createDirectories(ConfigManager.textureDir().resolve("d.png"));
        Game.openSettings();
        Game.click("选贴图");
        // Only regular files ending in .png, in any case, are listed, sorted and lowercased. The
        // text file and the directory named d.png are skipped.
        assertEquals("a.png b.png c.png", grid());
        // The 64x32 image fits in 40x20, keeping its shape.
        assertTrue(Game.frame().contains("texture itemcounter:dynamic/a.png 46,100 40x20 region 64x32 of 64x32"));
        // 110,100 falls in the second thumbnail, b.png.
        Game.click(110, 100);
        assertTrue(Game.screen() instanceof SettingsScreen);
        assertEquals("b.png", Game.saved().trackers.get(0).texture);
        Game.click("贴图:b.png");
        // The search ignores case, so "C.p" finds c.png.
        Game.type("C.p");
        assertEquals("c.png", grid());
        Game.click("用物品图标");
        assertEquals("", Game.saved().trackers.get(0).texture);
        Game.click("选贴图");
        Game.click("返回");
        assertTrue(Game.screen() instanceof SettingsScreen);
    }

    @Test
    void pagesTurnWithArrowsAndWheelAndSearchStartsAgainAtTheFirst() throws Exception {
        Game.start(dir, null);
        // This makes 13 files, t10 to t22.
        for (int i = 10; i < 23; i++) {
            Game.png("t" + i + ".png", 16, 16);
        }
        Game.openSettings();
        Game.CLIENT.windowWidth = 200;
        Game.click("选贴图");
        // A 200-pixel-wide window fits 12 thumbnails on a page, so t22 is alone on page 2.
        assertEquals(12, grid().split(" ").length);
        Game.click(">");
        Game.click(">");
        assertEquals("t22.png", grid());
        Game.screen().method_25401(0, 0, 0, 1);
        Game.click("<");
        // The wheel step and "<" both lead back to the first page.
        assertEquals("t10.png", grid().split(" ")[0]);
        Game.screen().method_25401(0, 0, 0, -1);
        Game.fill("搜索文件名", 0, "2");
        // After the wheel turns to page 2, a new search starts again at the first page and lists
        // every name containing "2".
        assertEquals("t12.png t20.png t21.png t22.png", grid());
        Game.key(256, 0);
        assertTrue(Game.screen() instanceof SettingsScreen);
    }
}
