// Stand-in for Minecraft's DefaultedRegistry (intermediary class_7922): only what this mod calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A registry that answers its default entry for an unknown id; iterable in registration order. */
public final class class_7922<T> implements Iterable<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final class_2960 defaultId;

    class_7922(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    void register(class_2960 id, T value) {
        byId.put(id, value);
        ids.put(value, id);
    }

    /** [get] The registered entry, or the default one when unknown. */
    public T method_63535(class_2960 id) {
        T value = byId.get(id);
        return value != null ? value : byId.get(defaultId);
    }

    /** [getId] */
    public class_2960 method_10221(T value) {
        class_2960 id = ids.get(value);
        return id != null ? id : defaultId;
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
