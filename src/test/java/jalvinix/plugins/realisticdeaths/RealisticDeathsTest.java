/*
 * Drives the RealisticDeaths plug-in end to end through text commands on a test server. Each test
 * starts a fresh server in a temporary folder with two players. The first player holds a sword,
 * carries diamonds and stone, and wears an iron helmet, iron boots and a shield cursed with
 * vanishing. Tests then kill, interact, tick and reload, and check corpses (Mannequin entities),
 * dropped items, open view titles and persistent data. The config helper edits the YAML file on
 * disk and then reloads through the command, the same path an operator takes.
 */
package jalvinix.plugins.realisticdeaths;

import jalvinix.plugins.realisticdeaths.corpse.Corpse;
import jalvinix.plugins.realisticdeaths.corpse.CorpseUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Item;
import org.bukkit.entity.Mannequin;
import org.bukkit.entity.Player;
import org.bukkit.entity.Pose;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The plug-in's jobs, run in the stand-in server as it loads the plug-in from plugin.yml. */
class RealisticDeathsTest {

    @TempDir
    File folder;
    Server server;
    Player alex, bob;

    @BeforeEach
    void setUp() {
        // Each test gets its own server and folder, so corpses and config edits from one test
        // never reach another.
        server = Server.start(folder);
        server.run("join Alex");
        server.run("join Bob");
        alex = server.player("Alex");
        bob = server.player("Bob");
        // The held sword and worn armour end up on the corpse's equipment, while the diamonds and
        // stone end up in the corpse's stored 36-slot inventory.
        server.run("equip Alex HAND IRON_SWORD");
        server.run("give Alex DIAMOND 5");
        server.run("give Alex STONE 10");
        server.run("equip Alex HEAD IRON_HELMET");
        server.run("equip Alex FEET IRON_BOOTS");
        // The vanishing curse makes the shield vanish on death, so the corpse's off hand stays
        // empty.
        server.run("equip Alex OFF_HAND SHIELD vanishing_curse");
    }

    @AfterEach
    void tearDown() {
        server.stop();
    }

    private void config(String key, Object value) throws Exception {
        final Path file = folder.toPath().resolve("plugins/RealisticDeaths/config.yml");
        // Replaces the whole line that starts with the key, so setting corpse-lifetime to 40 gives
        // "corpse-lifetime: 40"; an indented or missing key is left unchanged.
        Files.writeString(file, Files.readString(file).replaceAll("(?m)^" + key + ":.*$", key + ": " + value));
        assertTrue(server.run("reload").contains("Config reloaded successfully"));
    }

    private List<Mannequin> corpses() {
        // Rebuilt from the world's entities on every call, so the list reflects removals.
        return server.getWorld().getEntities().stream().filter(Mannequin.class::isInstance).map(Mannequin.class::cast).toList();
    }

    private List<ItemStack> ground() {
        return server.getWorld().getEntities().stream().filter(Item.class::isInstance).map(e -> ((Item) e).getItemStack()).toList();
    }

    private String title(Player player) {
        return PlainTextComponentSerializer.plainText().serialize(player.getOpenInventory().getTopInventory().getTitle());
    }

    @Test
    void deathLeavesCorpseWithGearAndInventory() {
        server.run("kill Alex");
        final Mannequin corpse = corpses().get(0);
        assertEquals("Alex", corpse.getName());
        assertEquals(Pose.SWIMMING, corpse.getPose());
        assertEquals("Alex", corpse.getProfile().name());
        assertTrue(corpse.isCustomNameVisible() && corpse.isInvulnerable());
        assertEquals(Material.IRON_SWORD, corpse.getEquipment().getItemInMainHand().getType());
        assertEquals(Material.IRON_HELMET, corpse.getEquipment().getItem(EquipmentSlot.HEAD).getType());
        assertEquals(Material.IRON_BOOTS, corpse.getEquipment().getItem(EquipmentSlot.FEET).getType());
        assertTrue(corpse.getEquipment().getItemInOffHand().isEmpty(), "the cursed shield vanishes");
        assertTrue(ground().isEmpty());
        // The corpse keeps the inventory as a string in its persistent data, and CorpseUtils turns
        // it back into 36 stacks.
        final ItemStack[] stored = CorpseUtils.deserialize(corpse.getPersistentDataContainer().get(Corpse.INVENTORY_KEY, PersistentDataType.STRING));
        assertEquals(36, stored.length);
        assertTrue(stored[0].isEmpty(), "the held sword is on the corpse, not stored");
        assertEquals(List.of(Material.DIAMOND, Material.STONE), Arrays.stream(stored).filter(i -> !i.isEmpty()).map(ItemStack::getType).toList());
        server.run("tick");
        // One tick lowers the timer by one, from 1200 to 1199, which matches the 1194 reached
        // after six ticks in the chunk test.
        assertEquals(1199, corpse.getPersistentDataContainer().get(Corpse.TIMER_KEY, PersistentDataType.INTEGER));
        assertEquals(12000, corpse.getPersistentDataContainer().get(Corpse.HEALTH_KEY, PersistentDataType.INTEGER));
    }

    @Test
    void voidDeathsAndEmptyDeathsLeaveNoCorpse() {
        // The second player dies with nothing to drop, and a death in the void keeps the normal
        // drops, so neither case makes a corpse.
        server.run("kill Bob");
        server.run("kill Alex out_of_world");
        assertTrue(corpses().isEmpty());
        assertTrue(ground().stream().anyMatch(i -> i.getType() == Material.DIAMOND), "normal drops stay");
    }

    @Test
    void openingCorpseMovesItemsAndSavesTheRest() {
        server.run("kill Alex");
        final int id = corpses().get(0).getEntityId();
        // The main-hand event is fired directly and must open nothing; only the off-hand
        // interaction opens a corpse.
        Bukkit.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(bob, corpses().get(0), EquipmentSlot.HAND));
        assertEquals("Crafting", title(bob), "the main-hand event is ignored");
        server.run("interact Bob " + id);
        // The corpse view has the 36 slots of the stored inventory, and its title names the dead
        // player.
        assertEquals("Труп Alex", title(bob));
        assertEquals(36, bob.getOpenInventory().getTopInventory().getSize());
        server.run("join Carl");
        // A third player opens the same corpse, so two views are open at once.
        server.run("interact Carl " + id);
        // Slot 1 holds the diamonds, because slot 0 was the held sword, which went onto the
        // corpse; clicking moves all 5 into the looter's first slot.
        server.run("click Bob 1");
        assertEquals(5, bob.getInventory().getItem(0).getAmount());
        server.run("close Bob");
        // Carl had it open too: closing his view brings nothing back.
        server.run("close Carl");
        // Reopening shows slot 1 empty, so the take was saved when the first view closed, and the
        // second close did not undo it.
        server.run("interact Bob " + id);
        assertTrue(bob.getOpenInventory().getTopInventory().getItem(1).isEmpty());
        // The stone in slot 2 is taken just before quitting, so quitting must save the take the
        // way closing does.
        server.run("click Bob 2");
        server.run("quit Bob");
        // Spectators get no corpse view; after switching back, the view is empty because both
        // takes were saved.
        server.run("gamemode Carl spectator");
        server.run("interact Carl " + id);
        assertEquals("Crafting", title(server.player("Carl")), "a spectator opens nothing");
        server.run("gamemode Carl survival");
        server.run("interact Carl " + id);
        assertTrue(Arrays.stream(server.player("Carl").getOpenInventory().getTopInventory().getContents()).allMatch(ItemStack::isEmpty), "Bob's take was saved on quit");
        server.run("close Carl");
        // With the inventory empty, three sneak-interactions take the three worn items one by one,
        // and then the corpse removes itself.
        for (int i = 0; i < 3; i++) server.run("interact Carl " + id + " sneak");
        assertTrue(corpses().isEmpty(), "an emptied corpse disappears");
    }

    @Test
    void sneakClickTakesOneGearItemAtATime() {
        // The looter already wears a helmet, so the third sneak-click shows where gear goes when
        // its armour slot is taken.
        server.run("equip Bob HEAD IRON_HELMET");
        server.run("kill Alex");
        final String interact = "interact Bob " + corpses().get(0).getEntityId() + " sneak";
        // Each sneak-click takes one gear item, in this order: main hand, then feet, then head.
        server.run(interact);
        assertEquals(Material.IRON_SWORD, bob.getInventory().getItem(0).getType());
        server.run(interact);
        assertEquals(Material.IRON_BOOTS, bob.getEquipment().getItem(EquipmentSlot.FEET).getType(), "armour into the empty slot");
        server.run(interact);
        assertEquals(Material.IRON_HELMET, bob.getInventory().getItem(1).getType(), "the worn slot is taken, so into the inventory");
        assertTrue(corpses().get(0).getEquipment().getItem(EquipmentSlot.HEAD).isEmpty());
    }

    @Test
    void expiryDropsEverythingOnceAndLavaWhileViewed() throws Exception {
        // With a 40-tick lifetime the corpse still stands after 40 ticks and is gone on the 41st.
        config("corpse-lifetime", 40);
        server.run("kill Alex");
        server.run("tick 40");
        assertEquals(1, corpses().size());
        server.run("tick");
        assertTrue(corpses().isEmpty());
        // Everything drops exactly once: the stored inventory first, then the gear, in the order
        // boots, helmet, sword.
        assertEquals(List.of(Material.DIAMOND, Material.STONE, Material.IRON_BOOTS, Material.IRON_HELMET, Material.IRON_SWORD),
                ground().stream().map(ItemStack::getType).toList());

        // With a maximum health of 3, three ticks in lava are enough to end the corpse while the
        // looter's view is still open.
        config("corpse-max-health", 3);
        server.run("respawn Alex");
        server.run("give Alex DIAMOND 2");
        server.run("give Alex APPLE 1");
        server.run("kill Alex");
        final int id = corpses().get(0).getEntityId();
        server.run("lava " + id + " on");
        server.run("interact Bob " + id);
        // Slot 1 holds the apple, so the apple check below shows that a taken item is not dropped
        // when the corpse ends.
        server.run("click Bob 1");
        // The output of the three ticks is kept so the test can require that ending the corpse
        // with an open view threw no exception.
        final String out = server.run("tick 3");
        assertTrue(corpses().isEmpty());
        assertEquals("Crafting", title(bob), "the viewer's view closes");
        assertFalse(out.contains("Exception"), out);
        assertEquals(1, ground().stream().filter(i -> i.getType() == Material.DIAMOND && i.getAmount() == 2).count());
        assertEquals(0, ground().stream().filter(i -> i.getType() == Material.APPLE).count(), "Bob's take is not dropped again");
    }

    @Test
    void removalEndsTheCorpse() {
        server.run("kill Alex");
        final Mannequin corpse = corpses().get(0);
        server.run("tick");
        // After removal, five more ticks leave the timer at 1199, and an off-hand interaction
        // fired directly opens nothing.
        server.run("remove " + corpse.getEntityId() + " out_of_world");
        server.run("tick 5");
        assertEquals(1199, corpse.getPersistentDataContainer().get(Corpse.TIMER_KEY, PersistentDataType.INTEGER), "the task stopped");
        Bukkit.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(bob, corpse, EquipmentSlot.OFF_HAND));
        assertEquals("Crafting", title(bob), "the listeners are gone");
    }

    @Test
    void chunkReloadRebuildsTheCorpse() {
        server.run("kill Alex");
        final Mannequin before = corpses().get(0);
        // Five ticks before the unload and one after give 1194, so the rebuilt corpse resumes from
        // the saved timer and is not ticked twice.
        server.run("tick 5");
        server.run("unload");
        server.run("load");
        final Mannequin after = corpses().get(0);
        // Loading builds a new entity, and the old one is no longer valid.
        assertNotSame(before, after);
        server.run("tick");
        assertEquals(1194, after.getPersistentDataContainer().get(Corpse.TIMER_KEY, PersistentDataType.INTEGER), "counts once per tick");
        assertFalse(before.isValid());
        server.run("interact Bob " + after.getEntityId());
        assertEquals(Material.DIAMOND, bob.getOpenInventory().getTopInventory().getItem(1).getType());
    }

    @Test
    void respawnAppliesConfiguredStats() throws Exception {
        server.run("kill Alex");
        server.run("respawn Alex");
        // Four ticks after respawn health is still 20, and the configured stats apply on the
        // fifth.
        server.run("tick 4");
        assertEquals(20, alex.getHealth());
        server.run("tick");
        assertEquals(6, alex.getHealth());
        assertEquals(6, alex.getFoodLevel());
        assertEquals(List.of(PotionEffectType.DARKNESS, PotionEffectType.NAUSEA), alex.getActivePotionEffects().stream().map(e -> e.getType()).toList());

        server.run("gamemode Bob creative");
        server.run("respawn Bob");
        // Creative mode, and later custom-respawn set to false, both leave health at the full 20.
        server.run("tick 5");
        assertEquals(20, bob.getHealth(), "no change in creative");
        config("custom-respawn", false);
        server.run("respawn Alex");
        server.run("tick 5");
        assertEquals(20, alex.getHealth());
    }

    @Test
    void reloadCommandIsForOperators() throws Exception {
        assertInstanceOf(RealisticDeaths.class, server.getPlugin());
        // Without operator status the reload command is unknown to the second player; after op and
        // a config edit it runs, and the new resp-health of 10 applies on the next respawn.
        assertTrue(server.run("run Bob reload").contains("Unknown or incomplete command"));
        server.run("op Bob");
        config("resp-health", 10);
        assertTrue(server.run("run Bob reload").contains("[Bob] Config reloaded successfully"));
        server.run("respawn Alex");
        server.run("tick 5");
        assertEquals(10, alex.getHealth(), "the new value applies");
    }
}
