/*
 * Checks ConfigAPI through a started test server whose plugin keeps its YAML files in
 * plugins/RealisticDeaths under the temp folder. Tests change the files on disk, often with edit,
 * then reload the server, restart it or reload the Bukkit configuration, and read values back
 * through the config proxies. Each test starts its own server, and stop ends it afterwards.
 */
package pl.dordevik.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jalvinix.plugins.realisticdeaths.configuration.GeneralConfig;
import jalvinix.plugins.util.configuration.MenuData;
import jalvinix.plugins.util.configuration.MenuItemData;
import jalvinix.plugins.util.configuration.MessageData;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.dordevik.config.annotation.Comment;
import pl.dordevik.config.annotation.ConfigName;
import pl.dordevik.config.annotation.ConfigOptional;
import pl.dordevik.config.style.CommentStyle;
import pl.dordevik.config.style.NameStyle;

class ConfigAPITest {

    @TempDir
    File folder;
    Server server;

    @AfterEach
    void stop() {
        server.stop();
    }

    private Path file(final String name) {
        return folder.toPath().resolve("plugins/RealisticDeaths/" + name);
    }

    /**
     * Edits config.yml in place; the pattern is a regex, so a caller passing ".*\n" removes the
     * rest of a line.
     */
    private String edit(final String regex, final String replacement) throws IOException {
        final String text = Files.readString(file("config.yml")).replaceAll(regex, replacement);
        Files.writeString(file("config.yml"), text);
        return text;
    }

    @Test
    void writesDefaultsAndReadsEditsOnReloadAndRestart() throws IOException {
        server = Server.start(folder);
        // The default resp-health of 6 becomes 10 on disk before any reload.
        final String text = edit("resp-health: 6", "resp-health: 10");
        // Defaults are written with their comment after "# " on the key's own line.
        assertTrue(text.contains("corpse-lava-damage: true # Будет ли труп получать урон в лаве(1 единица урона за тик)\n"), text);
        for (final String key : List.of("corpse-max-health: 12000 # ", "corpse-lifetime: 1200 # ", "custom-respawn: true # ", "resp-food: 6 # ", "resp-effects: # Эффекты"))
            assertTrue(text.contains("\n" + key), key);
        final YamlConfiguration yaml = new YamlConfiguration();
        yaml.load(file("config.yml").toFile());
        // Each potion effect is written as a section keyed by its list index, with its type in
        // lower case.
        final ConfigurationSection darkness = yaml.getConfigurationSection("resp-effects.0");
        assertEquals(List.of("darkness", 100, 1, false, false, false), darkness.getKeys(false).stream().map(darkness::get).toList());
        assertEquals("nausea", yaml.getString("resp-effects.1.type"));

        // Taken before the reload, the proxy still reads what the file holds now.
        final GeneralConfig config = ConfigAPI.getConfiguration(GeneralConfig.class);
        server.run("reload");
        assertEquals(10, config.getRespHealth());

        server.stop();
        // Removing the corpse-lifetime line and restarting shows the key written back with its
        // default 1200, while the edited resp-health of 10 stays.
        edit("corpse-lifetime: .*\n", "");
        server = Server.start(folder);
        assertTrue(Files.readString(file("config.yml")).contains("\ncorpse-lifetime: 1200 # "));
        assertEquals(10, ConfigAPI.getConfiguration(GeneralConfig.class).getRespHealth());
        final PotionEffect nausea = ConfigAPI.getConfiguration(GeneralConfig.class).getRespEffects().get(1);
        assertEquals(PotionEffectType.NAUSEA, nausea.getType());
        // PotionEffect durations are in ticks, so 200 is ten seconds.
        assertEquals(200, nausea.getDuration());
    }

    /**
     * ConfigName makes the file menus.yml; each default method gives the value written when the
     * key is absent, and the getters then read the file.
     */
    @ConfigName("menus")
    public interface MenuConfig extends Config {
        @Comment("Shown on join")
        default MessageData getGreeting() { return MessageData.of("<green>Hello"); }

        default MenuData getShop() { return MenuData.of("<gold>Shop", Map.of("stone", MenuItemData.of("STONE", "<gray>Stone", "First", "Second, last"))); }

        default String getPrefix() { return "&aServer"; }

        /**
         * ConfigOptional keeps motd out of the file, and its getter then returns null instead of
         * the default.
         */
        @ConfigOptional
        default String getMotd() { return "unused"; }
    }

    @Test
    void roundTripsSerializedValuesWithColoursAndCommentsAbove() throws IOException {
        server = Server.start(folder);
        // ABOVE_CONTENT puts each Comment on its own line above the key, whereas config.yml keeps
        // its comments at the end of the line.
        final MenuConfig config = ConfigAPI.init(MenuConfig.class, NameStyle.HYPHEN, CommentStyle.ABOVE_CONTENT, true, server.getPlugin());
        final String text = Files.readString(file("menus.yml"));
        assertTrue(text.contains("# Shown on join\ngreeting: <green>Hello\n"), text);
        assertFalse(text.contains("motd"));
        // Edited on disk, so what the getters return comes from the file, not from the defaults.
        Files.writeString(file("menus.yml"), text.replace("Hello", "Bye").replace("First", "Third"));
        // load re-reads the file into the same Bukkit configuration, so the proxy returns the
        // edits without another init.
        config.getBukkitConfiguration().load();
        assertEquals(MessageData.of("<green>Bye"), config.getGreeting());
        assertEquals(MenuData.of("<gold>Shop", Map.of("stone", MenuItemData.of("STONE", "<gray>Stone", "Third", "Second, last"))), config.getShop());
        // The prefix's & colour code comes back as §.
        assertEquals("§aServer", config.getPrefix());
        assertNull(config.getMotd());
    }

    @Test
    void unknownEffectTypeFailsNamingThePath() throws IOException {
        server = Server.start(folder);
        edit("type: nausea", "type: unknown");
        server.run("reload");
        // The reload goes through with the bad type; the failure comes only when getRespEffects
        // reads the entry.
        final IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> ConfigAPI.getConfiguration(GeneralConfig.class).getRespEffects());
        assertEquals("Invalid PotionEffect type (path: resp-effects.1)", e.getMessage());
    }

}
