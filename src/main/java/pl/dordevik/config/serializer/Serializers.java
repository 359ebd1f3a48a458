/*
 * Holds one serializer per class in a static map. Lookups use the exact class, so a subclass of a
 * registered type gets null and BukkitConfiguration stores it as a plain value.
 */
package pl.dordevik.config.serializer;

import java.util.HashMap;
import java.util.Map;

import lombok.experimental.UtilityClass;

/**
 * The registered serializers by the exact class they handle.
 */
@UtilityClass
public class Serializers {

    private final Map<Class<?>, Serializer<?>> serializers = new HashMap<>();

    public <T> void register(final Class<T> type, final Serializer<T> serializer) {
        serializers.put(type, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> Serializer<T> of(final Class<T> type) {
        return (Serializer<T>) serializers.get(type);
    }

}
