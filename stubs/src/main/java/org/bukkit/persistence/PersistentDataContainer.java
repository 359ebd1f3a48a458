// Stand-in for the Paper server API: persistent data by key.
package org.bukkit.persistence;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import org.bukkit.NamespacedKey;

@EqualsAndHashCode
public class PersistentDataContainer implements Serializable {
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        // A null value is stored here, and then has(key) reports true while get returns null; the
        // real container rejects null with an exception.
        values.put(key, type.getComplexType().cast(value));
    }

    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        final Object value = values.get(key);
        if (value != null && !type.getComplexType().isInstance(value))
            throw new IllegalArgumentException("The found tag of " + key + " is not a " + type.getComplexType().getSimpleName());
        return type.getComplexType().cast(value);
    }

    public boolean has(NamespacedKey key) {
        return values.containsKey(key);
    }

    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        return type.getComplexType().isInstance(values.get(key));
    }

    public void remove(NamespacedKey key) {
        values.remove(key);
    }

    public PersistentDataContainer copy() {
        final PersistentDataContainer copy = new PersistentDataContainer();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public String toString() {
        // Long values (serialized inventories) are shown by length only.
        return values.entrySet().stream().map(e -> e.getKey() + "=" + (String.valueOf(e.getValue()).length() > 40
                ? "(" + e.getValue().toString().length() + " chars)" : e.getValue())).collect(Collectors.joining(", ", "{", "}"));
    }
}
