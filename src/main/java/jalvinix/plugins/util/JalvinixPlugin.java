/*
 * Base class that plugins extend for shared setup: a static instance, a list of configs, and
 * helpers that register serializers, listeners and commands. Each config made through initConfig
 * goes into the list, and reloadConfigs reloads every config in that list. ReloadCommand calls
 * that reload through the static instance. Commands are added during Paper's COMMANDS lifecycle
 * event through the registerCommands hook, which subclasses can override.
 */
package jalvinix.plugins.util;

import jalvinix.plugins.util.command.ReloadCommand;
import jalvinix.plugins.util.configuration.MenuData;
import jalvinix.plugins.util.configuration.MenuItemData;
import jalvinix.plugins.util.configuration.MessageData;
import jalvinix.plugins.util.configuration.serializer.MenuDataSerializer;
import jalvinix.plugins.util.configuration.serializer.MenuItemDataSerializer;
import jalvinix.plugins.util.configuration.serializer.MessageDataSerializer;
import jalvinix.plugins.util.configuration.serializer.PotionEffectSerializer;
import jalvinix.plugins.util.database.DatabaseManager;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.jetbrains.annotations.NotNull;

import pl.dordevik.config.Config;
import pl.dordevik.config.ConfigAPI;
import pl.dordevik.config.style.CommentStyle;
import pl.dordevik.config.style.NameStyle;

public abstract class JalvinixPlugin extends JavaPlugin {

    /**
     * Nothing in this class assigns this field, so a subclass must set it before ReloadCommand or
     * Config calls getInstance, or those calls get null.
     */
    @Getter
    protected static JalvinixPlugin instance;

    protected final List<Config> configs = new ArrayList<>();

    @Override
    public void saveResource(@NotNull final String resourcePath, final boolean replace) {
        // A missing file is always copied from the jar. An existing file is overwritten only when
        // replace is true, so a call with false never replaces a file the user has edited.
        if (Files.notExists(getDataFolder().toPath().resolve(resourcePath)))
            super.saveResource(resourcePath, false);
        else if (replace)
            super.saveResource(resourcePath, true);
    }

    protected void registerCustomSerializers() {
        // Each serializer maps one type to its converter, so configs can declare fields of these
        // four types.
        ConfigAPI.registerSerializer(PotionEffect.class, new PotionEffectSerializer());
        ConfigAPI.registerSerializer(MessageData.class, new MessageDataSerializer());
        ConfigAPI.registerSerializer(MenuData.class, new MenuDataSerializer());
        ConfigAPI.registerSerializer(MenuItemData.class, new MenuItemDataSerializer());
    }

    public void reloadConfigs() {
        // Reloads the YAML of each config that was added through initConfig, reading it again from
        // disk; configs made any other way are not reloaded.
        configs.forEach(cfg -> cfg.getBukkitConfiguration().load());
    }

    protected void initConfig(final Class<? extends Config> config) {
        // Configs are set up with hyphenated key names and inline comments, and each one is added
        // to the list that reloadConfigs goes through.
        final Config cfg = ConfigAPI.init(config, NameStyle.HYPHEN, CommentStyle.INLINE, false, this);
        configs.add(cfg);
    }

    protected void registerListener(final Listener... listeners) {
        for (final Listener listener : listeners)
            Bukkit.getPluginManager().registerEvents(listener, this);
    }

    protected void registerLifecycle() {
        final LifecycleEventManager<Plugin> manager = getLifecycleManager();
        // Commands can only be registered inside this lifecycle event, so registration goes
        // through the overridable hook and does not happen at startup.
        manager.registerEventHandler(LifecycleEvents.COMMANDS, event -> {
            registerCommands(event.registrar());
        });
    }

    protected void registerCommands(final Commands registrar) {
        ReloadCommand.register(registrar);
    }

    public DatabaseManager getDatabaseManager() {
        // The default throws, so only subclasses that override this method can use a database.
        throw new UnsupportedOperationException("this getter must(getDatabaseManager) be override");
    }

}
