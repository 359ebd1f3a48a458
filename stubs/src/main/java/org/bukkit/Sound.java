// Stand-in for the Paper server API: the sounds that the code and the tests name.
package org.bukkit;

import net.kyori.adventure.key.Key;
import org.jetbrains.annotations.NotNull;

public enum Sound implements net.kyori.adventure.sound.Sound.Type {
    ENTITY_EXPERIENCE_ORB_PICKUP("entity.experience_orb.pickup"),
    ENTITY_VILLAGER_NO("entity.villager.no");

    private final NamespacedKey key;

    Sound(String key) {
        this.key = NamespacedKey.minecraft(key);
    }

    @Override
    public @NotNull Key key() {
        return key;
    }
}
