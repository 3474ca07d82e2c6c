// Stand-in for Minecraft's Item (intermediary class_1792): only what this mod calls.
package net.minecraft;

import java.util.Set;

/** An item type: its translation key, English name and tags. */
public final class class_1792 {
    private final String translationKey;
    final String englishName;
    final Set<class_6862<class_1792>> tags;

    class_1792(String translationKey, String englishName, Set<class_6862<class_1792>> tags) {
        this.translationKey = translationKey;
        this.englishName = englishName;
        this.tags = tags;
    }

    /** [getTranslationKey] */
    public String method_7876() {
        return translationKey;
    }

    /** [getDefaultStack] A stack of one. */
    public class_1799 method_7854() {
        return new class_1799(this);
    }
}
