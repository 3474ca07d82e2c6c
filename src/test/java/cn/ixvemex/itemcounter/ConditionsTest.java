/*
 * Checks how CounterHud.matches combines a tracker's conditions, by running it over every
 * registered item and one renamed stone. matching turns its arguments into conditions, collects
 * the path of each item that matches, and appends "renamed" when the stone matches. It returns
 * them as one space-joined string, so each test compares a single expected string. Items appear in
 * registry iteration order.
 */
package cn.ixvemex.itemcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.ixvemex.itemcounter.config.TrackerEntry;
import cn.ixvemex.itemcounter.hud.CounterHud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class ConditionsTest {
    /** The paths of the items, and of a stone renamed "§6Shiny  Rock", whose stacks the conditions match. */
    private static String matching(String... conditions) {
        TrackerEntry entry = new TrackerEntry();
        // Arguments are read in triples of type, value and mode; a count not divisible by three
        // indexes past the end and throws.
        for (int i = 0; i < conditions.length; i += 3) {
            entry.subs.add(new TrackerEntry.Sub(conditions[i], conditions[i + 1], conditions[i + 2]));
        }
        List<String> out = new ArrayList<>();
        for (class_1792 item : class_7923.field_41178) {
            if (CounterHud.matches(new class_1799(item), entry)) {
                out.add(class_7923.field_41178.method_10221(item).method_12832());
            }
        }
        // The stone's name carries a formatting code and a double space, so the NAME and TRANS
        // tests can show how names are normalised before comparing.
        if (CounterHud.matches(new class_1799(class_1802.field_20391, 1, "§6Shiny  Rock"), entry)) {
            out.add("renamed");
        }
        return String.join(" ", out);
    }

    @Test
    void sameTypeIsOrDifferentTypesAreAnd() {
        // Two ITEM conditions are alternatives, so either id matches. The second id shows that
        // surrounding spaces and letter case are ignored.
        assertEquals("diamond emerald", matching("ITEM", "minecraft:diamond", "EXACT", "ITEM", " Minecraft:Emerald ", "EXACT"));
        // ITEM (emerald or stone), TAG c:gems and NAME containing "emer" must all hold, and only
        // emerald meets every type.
        assertEquals("emerald", matching("ITEM", "minecraft:emerald", "EXACT", "ITEM", "minecraft:stone", "EXACT",
                "TAG", "c:gems", "EXACT", "NAME", "emer", "CONTAINS"));
        // Diamond is not in the swords tag, and different types must all match, so nothing is
        // left.
        assertEquals("", matching("ITEM", "minecraft:diamond", "EXACT", "TAG", "minecraft:swords", "EXACT"));
        // A blank TAG value is skipped rather than ruling every item out.
        assertEquals("diamond", matching("ITEM", "minecraft:diamond", "EXACT", "TAG", "  ", "EXACT"));
    }

    @Test
    void itemAndTagConditionsMatchWholeIds() {
        assertEquals("", matching("ITEM", "minecraft:nothing", "EXACT"));
        assertEquals("", matching("ITEM", "not an id!", "EXACT"));
        // A tracker with no conditions matches nothing.
        assertEquals("", matching());
        // Even in CONTAINS mode a tag must match its whole id, ignoring case; a partial id gives
        // nothing, as the next line shows.
        assertEquals("diamond emerald lapis_lazuli", matching("TAG", "C:Gems", "CONTAINS"));
        assertEquals("", matching("TAG", "c:gem", "CONTAINS"));
        // A leading '#' is not stripped, so the id does not match.
        assertEquals("", matching("TAG", "#c:gems", "EXACT"));
    }

    @Test
    void namesMatchNormalisedByContainsOrExact() {
        assertEquals("iron_ingot gold_ingot copper_ingot", matching("NAME", "INGOT", "CONTAINS"));
        assertEquals("iron_ingot iron_sword iron_pickaxe", matching("NAME", "iron_", "CONTAINS"));
        // EXACT needs the whole normalised name, so "iron" alone matches nothing.
        assertEquals("", matching("NAME", "iron", "EXACT"));
        // Spaces are trimmed, case is ignored, and "-" matches the "_" of the path.
        assertEquals("iron_ingot", matching("NAME", " Iron-Ingot ", "EXACT"));
        // The formatting code and the doubled space are dropped, so "§6Shiny  Rock" equals "shiny
        // rock".
        assertEquals("renamed", matching("NAME", "shiny rock", "EXACT"));
        assertEquals("stone cobblestone redstone", matching("NAME", "stone", "CONTAINS"));
    }

    @Test
    void translationKeysMatchByKeyOrTranslatedName() {
        assertEquals("diamond", matching("TRANS", "item.minecraft.diamond", "EXACT"));
        // TRANS also compares the translated name, so the plain stone and the renamed stone both
        // match "Stone".
        assertEquals("stone renamed", matching("TRANS", "Stone", "EXACT"));
        assertEquals("oak_log oak_planks", matching("TRANS", "block.minecraft.oak_", "CONTAINS"));
        // "redstone_dust" matches redstone through its translated name, not its path.
        assertEquals("redstone", matching("TRANS", "redstone_dust", "EXACT"));
    }
}
