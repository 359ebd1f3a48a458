package pl.dordevik.config.serializer;

import pl.dordevik.config.BukkitConfiguration;

/**
 * Writes and reads one type at a path of a config; registered through ConfigAPI.registerSerializer.
 */
public abstract class Serializer<T> {

    /**
     * The library's entry for saving: the value was looked up by its class, so the cast holds.
     */
    @SuppressWarnings("unchecked")
    public final void save(final String path, final Object object, final BukkitConfiguration configuration) {
        // Nothing is checked here; save is reached through Serializers.of(value.getClass()), which
        // pairs the value with its own serializer.
        saveObject(path, (T) object, configuration);
    }

    protected abstract void saveObject(String path, T object, BukkitConfiguration configuration);

    /**
     * Reads back what saveObject wrote under the same path.
     */
    public abstract T deserialize(String path, BukkitConfiguration configuration);

}
