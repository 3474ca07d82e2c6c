// Stand-in for Minecraft's Items (intermediary class_1802): the items of the stand-in world.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

/** The items, registered into {@link class_7923#field_41178} in table order. */
public final class class_1802 {
    /** Id (namespace {@code minecraft}), translation key, English name, tags. */
    private static final String[][] TABLE = {
        {"air", "block.minecraft.air", "Air", ""},
        {"stone", "block.minecraft.stone", "Stone", "c:stones"},
        {"cobblestone", "block.minecraft.cobblestone", "Cobblestone", "c:cobblestones"},
        {"dirt", "block.minecraft.dirt", "Dirt", "minecraft:dirt"},
        {"oak_log", "block.minecraft.oak_log", "Oak Log", "minecraft:logs"},
        {"oak_planks", "block.minecraft.oak_planks", "Oak Planks", "minecraft:planks"},
        {"birch_planks", "block.minecraft.birch_planks", "Birch Planks", "minecraft:planks"},
        {"stick", "item.minecraft.stick", "Stick", "c:rods/wooden"},
        {"torch", "block.minecraft.torch", "Torch", ""},
        {"coal", "item.minecraft.coal", "Coal", "minecraft:coals"},
        {"charcoal", "item.minecraft.charcoal", "Charcoal", "minecraft:coals"},
        {"iron_ingot", "item.minecraft.iron_ingot", "Iron Ingot", "c:ingots, c:ingots/iron, minecraft:beacon_payment_items"},
        {"gold_ingot", "item.minecraft.gold_ingot", "Gold Ingot", "c:ingots, c:ingots/gold, minecraft:beacon_payment_items"},
        {"copper_ingot", "item.minecraft.copper_ingot", "Copper Ingot", "c:ingots, c:ingots/copper"},
        {"diamond", "item.minecraft.diamond", "Diamond", "c:gems, c:gems/diamond, minecraft:beacon_payment_items"},
        {"emerald", "item.minecraft.emerald", "Emerald", "c:gems, c:gems/emerald, minecraft:beacon_payment_items"},
        {"lapis_lazuli", "item.minecraft.lapis_lazuli", "Lapis Lazuli", "c:gems, c:gems/lapis"},
        {"redstone", "item.minecraft.redstone", "Redstone Dust", "c:dusts, c:dusts/redstone"},
        {"wooden_sword", "item.minecraft.wooden_sword", "Wooden Sword", "minecraft:swords"},
        {"iron_sword", "item.minecraft.iron_sword", "Iron Sword", "minecraft:swords"},
        {"diamond_sword", "item.minecraft.diamond_sword", "Diamond Sword", "minecraft:swords"},
        {"iron_pickaxe", "item.minecraft.iron_pickaxe", "Iron Pickaxe", "minecraft:pickaxes"},
        {"diamond_pickaxe", "item.minecraft.diamond_pickaxe", "Diamond Pickaxe", "minecraft:pickaxes"},
        {"bread", "item.minecraft.bread", "Bread", "c:foods"},
        {"apple", "item.minecraft.apple", "Apple", "c:foods"},
        {"arrow", "item.minecraft.arrow", "Arrow", "minecraft:arrows"},
    };

    static {
        // Only the items in this table are registered, in table order; the game's Items registers
        // every vanilla item. Tags are fixed here from each row's list, whereas the game binds
        // item tags from data packs when a world loads.
        for (String[] row : TABLE) {
            Set<class_6862<class_1792>> tags = new LinkedHashSet<>();
            for (String tag : row[3].split(", ")) {
                if (!tag.isEmpty()) {
                    tags.add(class_6862.method_40092(class_7924.field_41197, class_2960.method_12829(tag)));
                }
            }
            class_7923.field_41178.register(class_2960.method_60655("minecraft", row[0]),
                    new class_1792(row[1], row[2], tags));
        }
    }

    /** [AIR] */
    public static final class_1792 field_8162 = get("air");
    /** [STONE] */
    public static final class_1792 field_20391 = get("stone");

    private class_1802() {}

    /** Makes sure the table is registered; the work is done by the class initialiser. */
    static void bootstrap() {}

    private static class_1792 get(String id) {
        return class_7923.field_41178.method_63535(class_2960.method_60655("minecraft", id));
    }
}
