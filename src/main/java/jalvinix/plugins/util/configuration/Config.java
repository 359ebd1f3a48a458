/*
 * YAML configuration tied to a file in the plugin's data folder. The constructor copies the
 * bundled default if the file is missing, loads it, and adds the config to a static set, which the
 * static reloadConfigs reloads in full. The typed getters read strings or maps and turn them into
 * potion effects, materials and sounds, using normalize to make names uniform.
 */
package jalvinix.plugins.util.configuration;

import jalvinix.plugins.util.JalvinixPlugin;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.potion.PotionEffect;

@Deprecated
public class Config extends YamlConfiguration {

    /**
     * Holds every Config ever built; entries are never removed.
     */
    private static final Set<Config> configs = new HashSet<>();
    private final File file;

    public Config(final String fileName) {
        this.file = new File(JalvinixPlugin.getInstance().getDataFolder(), fileName);
        reload();
        configs.add(this);
    }

    @SneakyThrows
    public void reload() {
        // Passing false copies the default only when the file is missing, so a reload never
        // overwrites changes to the file on disk.
        JalvinixPlugin.getInstance().saveResource(file.getName(), false);
        this.load(file);
    }

    @SuppressWarnings("unchecked")
    public List<PotionEffect> gerEffectList(final String path) {
        // Each map in the list is passed straight to PotionEffect's map constructor.
        return this.getMapList(path)
                .stream()
                .map(m -> new PotionEffect((Map<String, Object>) m))
                .toList();
    }

    public PotionEffect getEffect(final String path) {
        return getEffect(path, null);
    }

    public PotionEffect getEffect(final String path, final PotionEffect def) {
        final ConfigurationSection section = getConfigurationSection(path);
        if (section == null) return def;
        final HashMap<String, Object> map = new HashMap<>();
        // Only the direct keys of the section are copied, and the flat map is what PotionEffect's
        // map constructor reads.
        section.getKeys(false).forEach(k -> map.put(k, section.get(k)));
        return new PotionEffect(map);
    }

    public List<Material> getMaterialList(final String path) {
        // "diamond sword" becomes DIAMOND_SWORD; an unknown name makes Material.valueOf throw
        // IllegalArgumentException and fails the whole list.
        return this.getStringList(path)
                .stream()
                .map(this::normalize)
                .map(Material::valueOf)
                .toList();
    }

    public Material getMaterial(final String path) {
        return this.getMaterial(path, null);
    }

    public Material getMaterial(final String path, final Material def) {
        final String rawName = this.getString(path);
        return rawName == null ? def : Material.valueOf(normalize(rawName));
    }

    public List<Sound> getSoundList(final String path) {
        // "entity player hurt" is normalized to ENTITY_PLAYER_HURT and then lowercased to the key
        // minecraft:entity_player_hurt; the registry gives null for unknown keys.
        return this.getStringList(path)
                .stream()
                .map(this::normalize)
                .map(name -> NamespacedKey.minecraft(name.toLowerCase(Locale.ROOT)))
                .map(Registry.SOUNDS::get)
                .toList();
    }

    public Sound getSound(final String path) {
        return this.getSound(path, null);
    }

    public Sound getSound(final String path, final Sound def) {
        // A missing path gives null, which normalize turns into "", so the default is returned.
        final String name = normalize(this.getString(path));
        return name.isEmpty() ? def : Registry.SOUNDS.get(NamespacedKey.minecraft(name.toLowerCase(Locale.ROOT)));
    }

    public String normalize(final String input) {
        return input == null ? "" : input.trim().replaceAll(" ", "_").toUpperCase();
    }

    public static void reloadConfigs() {
        configs.forEach(Config::reload);
    }

}
