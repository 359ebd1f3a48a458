/*
 * Turns an interface of default getters into a live config: init builds a dynamic proxy over one
 * BukkitConfiguration file, writes missing keys from the defaults, adds comments, saves, and
 * caches the proxy by interface for getConfiguration. On each getter call the proxy maps the
 * method to a key through ConfigPath or the name style and reads that key from the file. When the
 * key is absent it falls back to the default method. Serializers registered here decide how custom
 * types and lists of them are stored.
 */
package pl.dordevik.config;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import lombok.experimental.UtilityClass;

import org.bukkit.plugin.java.JavaPlugin;

import pl.dordevik.config.annotation.Comment;
import pl.dordevik.config.annotation.ConfigName;
import pl.dordevik.config.annotation.ConfigOptional;
import pl.dordevik.config.annotation.ConfigPath;
import pl.dordevik.config.serializer.Serializer;
import pl.dordevik.config.serializer.Serializers;
import pl.dordevik.config.style.CommentStyle;
import pl.dordevik.config.style.NameStyle;

/**
 * Binds config interfaces to YAML files: each getter of the interface reads one key of its file.
 */
@UtilityClass
public class ConfigAPI {

    /**
     * One proxy per interface; calling init again for the same interface replaces the cached
     * proxy.
     */
    private final Map<Class<?>, Config> configurations = new HashMap<>();

    public <T> void registerSerializer(final Class<T> type, final Serializer<T> serializer) {
        Serializers.register(type, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T extends Config> T getConfiguration(final Class<T> type) {
        return (T) configurations.get(type);
    }

    /**
     * Writes every missing key with its getter's default and saves the file; keys already there keep their values.
     */
    @SneakyThrows
    @SuppressWarnings("unchecked")
    public <T extends Config> T init(final Class<T> type, final NameStyle nameStyle, final CommentStyle commentStyle, final boolean colours, final JavaPlugin plugin) {
        final String name = type.getAnnotation(ConfigName.class).value();
        // A ConfigName of "messages" and one of "messages.yml" both give messages.yml in the
        // plug-in's data folder.
        final BukkitConfiguration configuration = new BukkitConfiguration(new File(plugin.getDataFolder(), name.endsWith(".yml") ? name : name + ".yml"));
        final T config = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            // Any method declared on Config itself returns the underlying file object, whichever
            // method it is.
            if (method.getDeclaringClass() == Config.class) return configuration;
            // Read on every call, so a reload shows in proxies handed out before it.
            final Object value = configuration.get(path(method, nameStyle), method.getGenericReturnType());
            if (value == null)
                return method.isAnnotationPresent(ConfigOptional.class) ? null : InvocationHandler.invokeDefault(proxy, method, args);
            return colours ? colour(value) : value;
        });
        for (final Method method : type.getMethods()) {
            // Only default methods have a value to write, so abstract getters are neither written
            // nor commented.
            if (!method.isDefault()) continue;
            final String path = path(method, nameStyle);
            // Optional keys are never filled from defaults, so they stay absent until written by
            // hand.
            if (!configuration.contains(path) && !method.isAnnotationPresent(ConfigOptional.class))
                configuration.set(path, InvocationHandler.invokeDefault(config, method));
            final Comment comment = method.getAnnotation(Comment.class);
            if (comment == null) continue;
            if (commentStyle == CommentStyle.INLINE) configuration.setInlineComments(path, List.of(comment.value()));
            else configuration.setComments(path, List.of(comment.value()));
        }
        configuration.save();
        configurations.put(type, config);
        return config;
    }

    private String path(final Method method, final NameStyle nameStyle) {
        final ConfigPath path = method.getAnnotation(ConfigPath.class);
        if (path != null) return path.value();
        final String name = method.getName();
        // With HYPHEN, getCorpseLifetime becomes corpse-lifetime; a name without the get prefix is
        // formatted whole.
        return nameStyle.format(name.startsWith("get") ? name.substring(3) : name);
    }

    // '&' colour codes become the '§' codes the client shows, also inside lists of strings.
    private Object colour(final Object value) {
        if (value instanceof String text) return text.replaceAll("(?i)&([0-9a-fk-orx])", "§$1");
        return value instanceof List<?> list ? list.stream().map(ConfigAPI::colour).toList() : value;
    }

}
