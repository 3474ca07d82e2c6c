// Stand-in for Minecraft's ItemStack (intermediary class_1799): only what this mod calls.
package net.minecraft;

import java.util.stream.Stream;

/** A count of one item, with an optional custom name (as an anvil rename gives). */
public final class class_1799 {
    /** [EMPTY] */
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    private final int count;
    private final String customName;

    /** A stack of one. */
    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this(item, count, null);
    }

    /** @param customName the name given by a rename, or null */
    public class_1799(class_1792 item, int count, String customName) {
        this.item = item;
        this.count = count;
        this.customName = customName;
    }

    /** [isEmpty] Air or a count of 0. */
    public boolean method_7960() {
        return item == class_1802.field_8162 || count <= 0;
    }

    /** [getCount] */
    public int method_7947() {
        return count;
    }

    /** [getItem] */
    public class_1792 method_7909() {
        return item;
    }

    /** [getName] The custom name as literal text, else the item's translatable name. */
    public class_2561 method_7964() {
        return customName != null ? class_2561.method_43470(customName) : class_2561.method_48321(item.method_7876(), null);
    }

    /** [isIn] */
    public boolean method_31573(class_6862<class_1792> tag) {
        return item.tags.contains(tag);
    }

    /** [streamTags] */
    public Stream<class_6862<class_1792>> method_40133() {
        return item.tags.stream();
    }
}
