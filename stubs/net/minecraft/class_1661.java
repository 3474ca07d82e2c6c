// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): only what this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The player's slots; an empty slot holds {@link class_1799#field_8037}. */
public final class class_1661 {
    /** [main] 36 slots. */
    public final List<class_1799> field_7547 = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));
    /** [offHand] 1 slot. */
    public final List<class_1799> field_7544 = new ArrayList<>(Collections.nCopies(1, class_1799.field_8037));
}
