/*
 * Exercises the util library's helpers from inside a running test server, so files land under
 * plugins/RealisticDeaths and persistent keys get the realisticdeaths namespace. Each test starts
 * a fresh server in a temporary folder with two players. Results are read either from the text
 * that server.run returns or from the objects themselves. The areas covered are the legacy YAML
 * config, chat prompts with time-outs, item markers and persistent tags, permission-gated
 * commands, the service registry, and sounds with MiniMessage messages.
 */
package jalvinix.plugins.util;

import static org.junit.jupiter.api.Assertions.*;

import jalvinix.plugins.util.configuration.Config;
import jalvinix.plugins.util.configuration.MessageData;
import jalvinix.plugins.util.handler.ChatResponseHandler;
import jalvinix.plugins.util.item.ItemUtils;
import jalvinix.plugins.util.other.CommandUtils;
import jalvinix.plugins.util.other.PersistentTagUtils;
import jalvinix.plugins.util.other.ServiceHelper;
import jalvinix.plugins.util.other.SoundUtils;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.block.TileState;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The util library's jobs, called as a plug-in built on it calls them, in the stand-in server with RealisticDeaths loaded. */
class UtilTest {

    @TempDir
    File folder;
    Server server;
    Player alex, bob;

    @BeforeEach
    void start() {
        server = Server.start(folder);
        server.run("join Alex");
        server.run("join Bob");
        alex = server.player("Alex");
        bob = server.player("Bob");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void legacyConfigCopiesTheBundledFileAndReadsIt() throws Exception {
        // The constructor puts the bundled legacy.yml into the data folder, which is the path the
        // file edits below rely on.
        final Config config = new Config("legacy.yml");
        final Path file = folder.toPath().resolve("plugins/RealisticDeaths/legacy.yml");
        // Effects read as type, duration and amplifier; the second list entry reads with particles
        // turned off.
        assertEquals("[speed 200 1, night_vision 600 0]", config.gerEffectList("effects").toString());
        assertFalse(config.gerEffectList("effects").get(1).hasParticles());
        assertEquals("regeneration 100 2", config.getEffect("effect").toString());
        final PotionEffect def = new PotionEffect(PotionEffectType.SPEED, 20, 0, false, true, true);
        // A missing key returns the given default object itself, and null when no default is
        // passed.
        assertSame(def, config.getEffect("none", def));
        assertNull(config.getEffect("none"));
        assertEquals(List.of(Material.STONE_BRICKS, Material.DIAMOND), config.getMaterialList("materials"));
        assertEquals(Material.IRON_SWORD, config.getMaterial("material"));
        assertEquals(Material.DIRT, config.getMaterial("none", Material.DIRT));
        // Sounds are named by their keys.
        assertEquals(List.of(Sound.ENTITY_EXPERIENCE_ORB_PICKUP), config.getSoundList("sounds"));
        assertEquals(Sound.ENTITY_EXPERIENCE_ORB_PICKUP, config.getSound("sound"));
        assertNull(config.getSound("none"));
        // The file in the data folder is kept, and a reload reads it again.
        Files.writeString(file, Files.readString(file).replace("iron sword", "apple"));
        Config.reloadConfigs();
        assertEquals(Material.APPLE, config.getMaterial("material"));
    }

    @Test
    void chatPromptTakesThePlayersNextLine() {
        final List<String> answers = new ArrayList<>();
        // While the 600-tick prompt is open, the player's next chat line goes to the callback
        // instead of to chat, so nothing is printed.
        new ChatResponseHandler("<red>Time is up").addTask(alex, answers::add, 600);
        assertEquals("<Bob> hello\n", server.run("chat Bob hello"));
        assertEquals("", server.run("chat Alex my answer"));
        assertTrue(answers.isEmpty());
        // The answer reaches the callback one tick later, not during the chat event.
        server.tick(1);
        assertEquals(List.of("my answer"), answers);
        // The prompt is used up: no time-out follows, and the next line is public again.
        assertEquals("", server.run("tick 600"));
        assertEquals("<Alex> again\n", server.run("chat Alex again"));
        // A callback may ask again; a second quick line finds its prompt gone.
        final ChatResponseHandler prompts = new ChatResponseHandler("");
        // The first answer registers a second prompt from inside its own callback.
        prompts.addTask(bob, first -> prompts.addTask(bob, answers::add, 600), 600);
        server.run("chat Bob one");
        server.tick(1);
        server.run("chat Bob two");
        server.run("chat Bob three");
        // Only "two" reaches the list; "three", sent in the same tick, adds nothing, and the tick
        // prints nothing.
        assertEquals("", server.run("tick"));
        assertEquals(List.of("my answer", "two"), answers);
    }

    @Test
    void chatPromptTimesOut() {
        final ChatResponseHandler prompts = new ChatResponseHandler("<red>Time is up");
        final List<String> timedOut = new ArrayList<>();
        // Any answer to these prompts fails the test through fail().
        prompts.addTask(alex, answer -> fail(), () -> timedOut.add("Alex"), 600);
        prompts.addTask(bob, answer -> fail(), () -> timedOut.add("Bob"), 600);
        server.run("quit Bob");
        // 599 ticks are not enough; the 600th fires both time-outs in the order they were
        // registered.
        server.tick(599);
        assertTrue(timedOut.isEmpty());
        // Bob is gone: his time-out action runs, but nobody is told.
        assertEquals("[Alex] Time is up\n", server.run("tick"));
        assertEquals(List.of("Alex", "Bob"), timedOut);
        // Once the prompt has timed out, the player's chat is public again.
        assertEquals("<Alex> late\n", server.run("chat Alex late"));
        // A new prompt replaces a pending one, whose time-out goes with it.
        prompts.addTask(alex, answer -> fail(), () -> timedOut.add("old"), 600);
        server.tick(300);
        // The old prompt would have timed out 300 ticks later, at its tick 600, but the list shows
        // only "new", the answer to the replacement.
        prompts.addTask(alex, timedOut::add, 600);
        server.tick(300);
        server.run("chat Alex new");
        server.tick(1);
        assertEquals(List.of("Alex", "Bob", "new"), timedOut);
    }

    @Test
    void itemMarkersAndTags() {
        final ItemStack item = new ItemStack(Material.PAPER);
        // The three item markers are separate flags: setting one leaves the others alone, and
        // false removes a flag.
        ItemUtils.setImmutableLore(item, true);
        ItemUtils.setNonclickableItem(item, true);
        assertTrue(ItemUtils.isImmutableLore(item) && ItemUtils.isNonclickableItem(item));
        assertFalse(ItemUtils.isImmutableName(item));
        ItemUtils.setImmutableName(item, true);
        ItemUtils.setImmutableLore(item, false);
        assertTrue(ItemUtils.isImmutableName(item));
        assertFalse(ItemUtils.isImmutableLore(item));

        PersistentTagUtils.setTag(item, PersistentDataType.INTEGER, "uses", 3);
        assertEquals(3, PersistentTagUtils.getValue(item, PersistentDataType.INTEGER, "uses"));
        // A tag of another type reads as null.
        assertNull(PersistentTagUtils.getValue(item, PersistentDataType.STRING, "uses"));
        // hasTag with a type checks the stored type as well; without a type only the key counts.
        assertFalse(PersistentTagUtils.hasTag(item, PersistentDataType.STRING, "uses"));
        assertTrue(PersistentTagUtils.hasTag(item, "uses"));
        PersistentTagUtils.removeTag(item, "uses");
        assertFalse(PersistentTagUtils.hasTag(item, "uses"));

        PersistentTagUtils.setTag(alex, PersistentDataType.STRING, "team", "red");
        assertEquals("{realisticdeaths:team=red}", alex.getPersistentDataContainer().toString());
        assertEquals("red", PersistentTagUtils.getValue(alex, PersistentDataType.STRING, "team"));
        // A key with an upper-case letter is refused.
        assertThrows(IllegalArgumentException.class, () -> PersistentTagUtils.setTag(alex, PersistentDataType.STRING, "Team", "red"));

        // A block's state is a snapshot that update() writes to the block.
        final PersistentDataContainer[] block = {new PersistentDataContainer()};
        final TileState chest = new TileState() {
            final PersistentDataContainer snapshot = new PersistentDataContainer();
            public PersistentDataContainer getPersistentDataContainer() { return snapshot; }
            public boolean update() { block[0] = snapshot.copy(); return true; }
        };
        // Every change to the tile state is written back through update(), so the block's
        // container shows it at once; hasMarker reads that container through the lambda.
        PersistentTagUtils.setMarker(chest, "locked");
        assertTrue(PersistentTagUtils.hasMarker(() -> block[0], "locked"));
        PersistentTagUtils.setTag(chest, PersistentDataType.STRING, "owner", "Alex");
        PersistentTagUtils.removeMarker(chest, "locked");
        assertFalse(PersistentTagUtils.hasMarker(() -> block[0], "locked"));
        PersistentTagUtils.removeTag(chest, "owner");
        // After both removals the block's container is empty.
        assertEquals("{}", block[0].toString());
    }

    @Test
    void commandsNeedTheirPermission() {
        final LiteralArgumentBuilder<CommandSourceStack> heal = Commands.literal("heal"), fly = Commands.literal("fly");
        // withPerm gates the command on a permission: the console passes, while a non-operator
        // sees it as an unknown command.
        CommandUtils.withPerm(heal, "util.heal", ctx -> ctx.getSource().getSender().sendMessage(Component.text("healed")));
        // withPlayerPerm also needs a player executor, so the console gets an unknown-command
        // reply for fly.
        CommandUtils.withPlayerPerm(fly, "util.fly", (ctx, player) -> player.sendMessage(Component.text(player.getName() + " flies")));
        server.getCommands().register(heal.build());
        server.getCommands().register(fly.build());
        assertEquals("[Bob] Unknown or incomplete command: heal\n", server.run("run Bob heal"));
        assertEquals("[console] healed\n", server.run("heal"));
        assertEquals("[console] Unknown or incomplete command: fly\n", server.run("fly"));
        server.run("op Bob");
        // Sender and executor both need the permission.
        assertFalse(CommandUtils.requiresPerm(new CommandSourceStack(bob, alex), "util.heal"));
        assertEquals("[Bob] healed\n[Bob] Bob flies\n", server.run("run Bob heal") + server.run("run Bob fly"));
    }

    @Test
    void servicesAreFoundByClass() {
        // A String registered under CharSequence comes back when CharSequence is asked for; an
        // unregistered class throws with its simple name in the message.
        ServiceHelper.add(CharSequence.class, "the service");
        assertEquals("the service", ServiceHelper.get(CharSequence.class));
        assertEquals("Service for Runnable not found",
                assertThrows(NoSuchElementException.class, () -> ServiceHelper.get(Runnable.class)).getMessage());
    }

    @Test
    void playersHearSoundsAndReadMessages() {
        final String orb = "[Alex] sound minecraft:entity.experience_orb.pickup\n";
        // successSound plays the experience-orb pickup sound and failureSound plays the villager's
        // no, as the captured output shows.
        assertEquals(orb + "[Alex] sound minecraft:entity.villager.no\n" + orb, server.run(() -> {
            SoundUtils.successSound(alex);
            SoundUtils.failureSound(alex);
            SoundUtils.playSound(alex, Sound.ENTITY_EXPERIENCE_ORB_PICKUP);
        }));
        // Tags such as green are parsed and placeholders are filled, while the printed line is
        // plain text.
        assertEquals("[Alex] Hello, Bob!\n", server.run(() -> MessageData.of("<green>Hello, <name>!").send(alex, Placeholder.unparsed("name", "Bob"))));
        // Text from a component keeps its style, and its angle brackets become tags.
        final MessageData bye = MessageData.of(Component.text("Bye, <name>", NamedTextColor.GOLD));
        assertEquals("<gold>Bye, <name>", bye.message());
        assertEquals("[Alex] Bye, Bob\n", server.run(() -> bye.send(alex, Placeholder.unparsed("name", "Bob"))));
    }
}
