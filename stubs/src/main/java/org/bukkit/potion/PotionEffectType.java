// Stand-in for the Paper server API: potion effect types.
package org.bukkit.potion;

import java.util.Arrays;
import java.util.Locale;

import org.bukkit.NamespacedKey;

public enum PotionEffectType {
    /**
     * Nine types only, unlike Paper, which lists every vanilla effect.
     */
    SPEED, SLOWNESS, STRENGTH, REGENERATION, RESISTANCE, BLINDNESS, NAUSEA, DARKNESS, NIGHT_VISION;

    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }

    public static PotionEffectType getByKey(NamespacedKey key) {
        return Arrays.stream(values()).filter(t -> t.getKey().equals(key)).findFirst().orElse(null);
    }
}
