// Stand-in for the Paper server API: a registry that finds its values by key.
package org.bukkit;

import java.util.Arrays;

import net.kyori.adventure.key.Keyed;

public final class Registry<T extends Keyed> {
    public static final Registry<Sound> SOUNDS = new Registry<>(Sound.values());

    private final T[] values;

    private Registry(T[] values) {
        this.values = values;
    }

    public T get(NamespacedKey key) {
        return Arrays.stream(values).filter(v -> v.key().asString().equals(key.asString())).findFirst().orElse(null);
    }
}
