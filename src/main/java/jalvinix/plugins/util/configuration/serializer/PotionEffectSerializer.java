/*
 * Writes a potion effect as six sub-keys under the path (type, duration, amplifier, and the
 * ambient, particles and icon flags) and rebuilds it from them. On reading, only the type is
 * checked; the other values are taken from the configuration's getters as they are.
 */
package jalvinix.plugins.util.configuration.serializer;

import com.google.common.base.Preconditions;

import org.bukkit.NamespacedKey;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import pl.dordevik.config.BukkitConfiguration;
import pl.dordevik.config.serializer.Serializer;

public class PotionEffectSerializer extends Serializer<PotionEffect> {

    @Override
    protected void saveObject(String path, PotionEffect object, BukkitConfiguration configuration) {
        // Only the key part of the namespaced key is stored, so reading resolves it in the
        // minecraft namespace.
        configuration.set(path + ".type", object.getType().getKey().getKey());
        configuration.set(path + ".duration", object.getDuration());
        configuration.set(path + ".amplifier", object.getAmplifier());
        configuration.set(path + ".ambient", object.isAmbient());
        configuration.set(path + ".particles", object.hasParticles());
        configuration.set(path + ".icon", object.hasIcon());
    }

    @Override
    public PotionEffect deserialize(String path, BukkitConfiguration configuration) {
        String rawType = configuration.getString(path + ".type");
        // A missing type fails here, and a type that no effect type matches fails below; each
        // throws IllegalArgumentException naming the path.
        Preconditions.checkArgument(rawType != null, invalidPotionEffect(path));
        PotionEffectType type = PotionEffectType.getByKey(NamespacedKey.minecraft(rawType));
        Preconditions.checkArgument(type != null, invalidPotionEffect(path));

        int duration = configuration.getInt(path + ".duration");
        int amplifier = configuration.getInt(path + ".amplifier");
        boolean ambient = configuration.getBoolean(path + ".ambient");
        boolean particles = configuration.getBoolean(path + ".particles");
        boolean icon = configuration.getBoolean(path + ".icon");

        return new PotionEffect(type, duration, amplifier, ambient, particles, icon);
    }

    /**
     * Builds the message used by both type checks.
     */
    private static String invalidPotionEffect(String path) {
        return "Invalid PotionEffect type (path: " + path + ")";
    }
}
