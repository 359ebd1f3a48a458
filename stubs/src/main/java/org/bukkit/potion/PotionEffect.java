// Stand-in for the Paper server API: a potion effect.
package org.bukkit.potion;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import org.bukkit.NamespacedKey;

@Getter
@AllArgsConstructor
public class PotionEffect {
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean particles;
    private final boolean icon;

    /** Reads the map form that the server writes: effect, duration, amplifier, ambient, has-particles, has-icon. */
    public PotionEffect(Map<String, Object> map) {
        // An unknown effect gives a null type here; Paper throws instead.
        this(PotionEffectType.getByKey(NamespacedKey.minecraft(String.valueOf(map.get("effect")).replace("minecraft:", ""))),
                (Integer) map.get("duration"), (Integer) map.get("amplifier"), Boolean.TRUE.equals(map.get("ambient")),
                !Boolean.FALSE.equals(map.get("has-particles")), !Boolean.FALSE.equals(map.get("has-icon")));
    }

    public boolean hasParticles() {
        return particles;
    }

    public boolean hasIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return type.getKey().getKey() + " " + duration + " " + amplifier;
    }
}
