package pl.dordevik.config;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import lombok.Getter;
import lombok.SneakyThrows;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

import pl.dordevik.config.serializer.Serializers;

/**
 * The YAML file behind one config; values of a type with a registered serializer are written and read through it.
 */
public class BukkitConfiguration extends YamlConfiguration {

    @Getter
    private final File file;

    public BukkitConfiguration(final File file) {
        this.file = file;
        load();
    }

    @SneakyThrows
    public void load() {
        // A file not written yet holds nothing; init writes it with the defaults.
        if (file.exists()) load(file);
    }

    @SneakyThrows
    public void save() {
        save(file);
    }

    /**
     * A List of a serialized type becomes numbered sub-sections, 0, 1, …, each written by the element's serializer.
     */
    @Override
    public void set(final String path, final Object value) {
        // Cleared first when serialized, so no keys of an older value are left beside the new ones.
        if (value instanceof List<?> list && !list.isEmpty() && Serializers.of(list.get(0).getClass()) != null) {
            // Only the first element's class is checked; each element then goes through set on its
            // own under "path.0", "path.1", and so on, so one with no serializer is stored
            // plainly.
            super.set(path, null);
            for (int i = 0; i < list.size(); i++) set(path + "." + i, list.get(i));
        } else if (value != null && Serializers.of(value.getClass()) != null) {
            super.set(path, null);
            // The serializer writes under path after the clearing above.
            Serializers.of(value.getClass()).save(path, value, this);
        } else super.set(path, value);
    }

    // Null when the path is missing; a serialized list written in flow style (such as []) is read as it is.
    Object get(final String path, final Type type) {
        if (!contains(path)) return null;
        // Serializers match the exact class only, so a value of a subclass is read as plain YAML.
        if (type instanceof Class<?> c && Serializers.of(c) != null) return Serializers.of(c).deserialize(path, this);
        final ConfigurationSection section = getConfigurationSection(path);
        // Elements come back in the order their numbered keys appear in the file.
        if (section != null && type instanceof ParameterizedType p && p.getRawType() == List.class
                && p.getActualTypeArguments()[0] instanceof Class<?> c && Serializers.of(c) != null)
            return section.getKeys(false).stream().map(key -> Serializers.of(c).deserialize(path + "." + key, this)).toList();
        // getString turns a number or boolean into its text, so a String getter always receives
        // text.
        return type == String.class ? getString(path) : get(path);
    }

}
