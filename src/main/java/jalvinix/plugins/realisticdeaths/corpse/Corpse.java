/*
 * Turns a dead player into a lying mannequin that holds their items, counts down its lifetime and
 * drops what is left when it expires or wears out in lava. Each Corpse is both a per-tick task and
 * an event listener for its own mannequin. Its timer, health and serialized 36-slot inventory live
 * in the mannequin's persistent data, so the Mannequin constructor resumes an existing body with
 * its stored state. Players open a shared inventory or, while sneaking, pull one equipped item at
 * a time. Closing, dying or quitting writes the view back, an emptied corpse ends itself, and
 * cancel() tears everything down.
 */
package jalvinix.plugins.realisticdeaths.corpse;

import jalvinix.plugins.realisticdeaths.configuration.GeneralConfig;
import jalvinix.plugins.util.JalvinixPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Mannequin;
import org.bukkit.entity.Player;
import org.bukkit.entity.Pose;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityRemoveEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;

import pl.dordevik.config.ConfigAPI;

public class Corpse extends BukkitRunnable implements Listener {

    /**
     * These causes end the corpse whatever the task state; a PLUGIN removal is checked separately
     * in onRemove.
     */
    private static final List<EntityRemoveEvent.Cause> removeReason = List.of(
            EntityRemoveEvent.Cause.OUT_OF_WORLD, EntityRemoveEvent.Cause.DEATH
    );

    /**
     * The items as a Base64 string, the ticks left and the remaining lava health are all kept on
     * the entity rather than in fields.
     */
    public static final NamespacedKey INVENTORY_KEY = new NamespacedKey(JalvinixPlugin.getInstance(), "corpse_inventory");
    public static final NamespacedKey TIMER_KEY = new NamespacedKey(JalvinixPlugin.getInstance(), "corpse_timer");
    public static final NamespacedKey HEALTH_KEY = new NamespacedKey(JalvinixPlugin.getInstance(), "corpse_health");

    @NotNull
    private final Mannequin corpse;
    /**
     * Every entry shares the first view's top inventory. An empty list means no inventory object
     * exists, so the next open builds one from persistent data.
     */
    private final List<InventoryView> views = new ArrayList<>();
    private final GeneralConfig cfg = ConfigAPI.getConfiguration(GeneralConfig.class);

    /**
     * Nothing is copied from a player here; the timer, health and items are read lazily from the
     * mannequin's persistent data.
     */
    public Corpse(@NotNull Mannequin corpse){
        this.corpse = corpse;
        register();
    }

    @SuppressWarnings("UnstableApiUsage")
    public Corpse(@NotNull Player player){
        Location location = player.getLocation();
        // The spawn callback runs before the entity enters the world, so it appears already posed,
        // named and skinned. Because it is invulnerable, the lava counter in run() serves as its
        // health.
        this.corpse = location.getWorld().spawn(location, Mannequin.class, mannequin -> {
            mannequin.setDescription(null);
            mannequin.setCustomNameVisible(true);
            mannequin.setProfile(CorpseUtils.getSkinProfile(player));
            mannequin.customName(Component.text(player.getName()));
            mannequin.setInvulnerable(true);
            mannequin.setPose(Pose.SWIMMING);
            mannequin.setVelocity(player.getVelocity());
            var mannequinEquipment = mannequin.getEquipment();
            var plEquipment = player.getEquipment();
            // Items with curse of vanishing become null and are not put on the body.
            mannequinEquipment.setItemInOffHand(CorpseUtils.check(plEquipment.getItemInOffHand()));
            mannequinEquipment.setItemInMainHand(CorpseUtils.check(plEquipment.getItemInMainHand()));
            mannequinEquipment.setArmorContents(CorpseUtils.check(plEquipment.getArmorContents()));
        });
        // The inventory is saved after the spawn because it goes into the new mannequin's
        // persistent data.
        saveInventory(player.getInventory());
        register();
    }

    private void register(){
        Bukkit.getPluginManager().registerEvents(this, JalvinixPlugin.getInstance());
        // A period of 1 calls run() on every server tick.
        runTaskTimer(JalvinixPlugin.getInstance(), 0, 1);
    }

    public void openCorpseInventory(Player pl){
        // Players who open the corpse together share one inventory, so what one takes is gone for
        // the others and no close saves an older copy.
        if (!views.isEmpty()) {
            views.add(pl.openInventory(views.get(0).getTopInventory()));
            return;
        }
        var inventory = retrieveInventory();
        var invName = Component.text("Труп ").children(List.of(Objects.requireNonNull(corpse.customName())));
        // The size of 36 matches the 36 slots that saveInventory(PlayerInventory) stores.
        var inv = Bukkit.createInventory(null, 36, invName);
        inv.setContents(inventory);
        views.add(pl.openInventory(inv));
    }

    /**
     * Both the stored slots and the mannequin's armor and hands are checked, and a corpse with no
     * stored data counts as empty. Once every slot is empty, cancel() removes the body.
     */
    public void update(){
        var inventory = retrieveInventory();
        var equipment = corpse.getEquipment();
        var isEmpty =  Stream.of(Arrays.stream(inventory),
                                Arrays.stream(equipment.getArmorContents()),
                                Stream.of(equipment.getItemInMainHand(), equipment.getItemInOffHand()))
                                .flatMap(s -> s).allMatch(ItemStack::isEmpty);
        if (isEmpty)  cancel();
    }

    @EventHandler
    public void onCorpseClick(PlayerInteractAtEntityEvent evt){
        var pl = evt.getPlayer();
        // Only the off-hand firing goes on. The event can fire once per hand, so skipping the
        // main-hand one handles each click once.
        if (evt.getRightClicked() != corpse || evt.getHand() == EquipmentSlot.HAND || pl.getGameMode() == GameMode.SPECTATOR) return;
        if (evt.getPlayer().isSneaking()) {
            var plEquipment = pl.getEquipment();
            var corpseEquipment = corpse.getEquipment();
            // A sneak-click takes exactly one item, from the first non-empty slot in EquipmentSlot
            // order. For example, with a sword in hand and a helmet, the first click gives the
            // sword and the second puts the helmet on a bare-headed player, or into their
            // inventory via give.
            for (var slot : EquipmentSlot.values()) {
                if (corpseEquipment.getItem(slot).isEmpty()) continue;
                var item = corpseEquipment.getItem(slot);
                if (slot.isArmor() && plEquipment.getItem(slot).isEmpty()) plEquipment.setItem(slot, item);
                else pl.give(item);
                corpseEquipment.setItem(slot, null);
                // Checking after each removal lets the last item taken also remove the corpse.
                update();
                break;
            }
        } else {
            openCorpseInventory(pl);
        }
    }

    /**
     * MONITOR runs after other handlers, so the saved contents are final.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onCloseInventory(InventoryCloseEvent evt){
        closeView(evt.getView());
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent evt){
        // Views that do not belong to this corpse are ignored by closeView.
        closeView(evt.getPlayer().getOpenInventory());
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent evt){
        closeView(evt.getPlayer().getOpenInventory());
    }

    @EventHandler
    public void onRemove(EntityRemoveEvent evt){
        if (evt.getEntity() != corpse) return;
        // cancel() marks the task cancelled before it calls corpse.remove(), so the PLUGIN removal
        // that this raises does not call cancel() again. Other causes are ignored here, and run()
        // still ends the task once the mannequin is no longer valid.
        if (removeReason.contains(evt.getCause()) ||
                evt.getCause() == EntityRemoveEvent.Cause.PLUGIN && !this.isCancelled())
            cancel();
    }

    @Override
    public void run() {
        // This path ends the task without dropping any items.
        if (!corpse.isValid()){
            cancel();
            return;
        }
        // The corpse loses one health point per tick in lava. With the defaults, 12000 health
        // outlasts the 1200-tick lifetime, so the timer ends the corpse first.
        if (corpse.isInLava() && cfg.getCorpseLavaDamage()) decrementHealth();
        // Once the timer reaches zero or health drops below 1, every stored and equipped item
        // drops at the corpse and the task ends; empty slots drop nothing.
        if (getTimer() > 0 && getHealth() >= 1) decrementTimer();
        else {
            // cancel() comes first because it closes the views, and their close events save the
            // shared contents through closeView. The drop then reads the refreshed data. With a
            // lifetime of 1200, the first 1200 runs count down to 0 and run 1201 drops the items,
            // about 60 s at 20 ticks per second.
            cancel();
            var inventory = retrieveInventory();
            var equipment = corpse.getEquipment();
            Stream.of(Arrays.stream(inventory),
                            Arrays.stream(equipment.getArmorContents()),
                            Stream.of(equipment.getItemInMainHand(), equipment.getItemInOffHand()))
                            .flatMap(s -> s).filter(item -> !item.isEmpty()).forEach(item -> corpse.getWorld().dropItemNaturally(corpse.getLocation(), item));
        }
    }

    @Override
    public synchronized void cancel() throws IllegalStateException {
        super.cancel();
        // The loop runs over a copy because each close fires InventoryCloseEvent, whose handler
        // removes that view from views. Unregistering comes last so that those saves still run.
        List.copyOf(views).forEach(InventoryView::close);
        corpse.remove();
        HandlerList.unregisterAll(this);
    }

    /**
     * A missing value is first written from the config and the recursive call then returns it, so
     * a new corpse starts at getCorpseLifetime() ticks; getHealth works the same way with
     * getCorpseMaxHealth().
     */
    private int getTimer(){
        var data = corpse.getPersistentDataContainer().get(TIMER_KEY, PersistentDataType.INTEGER);
        if (data == null){
            corpse.getPersistentDataContainer().set(TIMER_KEY, PersistentDataType.INTEGER, cfg.getCorpseLifetime());
            return getTimer();
        } else{
            return data;
        }
    }

    private int getHealth(){
        var data = corpse.getPersistentDataContainer().get(HEALTH_KEY, PersistentDataType.INTEGER);
        if (data == null){
            corpse.getPersistentDataContainer().set(HEALTH_KEY, PersistentDataType.INTEGER, cfg.getCorpseMaxHealth());
            return getHealth();
        } else{
            return data;
        }
    }

    /**
     * The getter supplies the config value when nothing is stored yet, and 1 is subtracted from
     * that.
     */
    private void decrementTimer(){
        corpse.getPersistentDataContainer().set(TIMER_KEY, PersistentDataType.INTEGER, getTimer() - 1);
    }

    private void decrementHealth(){
        corpse.getPersistentDataContainer().set(HEALTH_KEY, PersistentDataType.INTEGER, getHealth() - 1);
    }

    private void closeView(InventoryView view){
        if (!views.contains(view)) return;
        // With a shared inventory, every close saves the current shared contents, so the last
        // viewer to close leaves the latest state stored.
        var contents = view.getTopInventory().getContents();
        saveInventory(contents);
        views.remove(view);
        update();
    }

    @NotNull
    @SuppressWarnings("ConstantConditions")
    private ItemStack[] retrieveInventory(){
        var data = corpse.getPersistentDataContainer().get(INVENTORY_KEY, PersistentDataType.STRING);
        // No stored data gives an empty array, which update() and run() treat as nothing stored.
        if (data == null) return new ItemStack[0];
        else return CorpseUtils.deserialize(data);
    }

    @SuppressWarnings({"UnusedReturnValue", "DataFlowIssue"})
    private void saveInventory(ItemStack @NotNull [] items){
        corpse.getPersistentDataContainer().set(INVENTORY_KEY, PersistentDataType.STRING, CorpseUtils.serialize(items));
    }

    @SuppressWarnings({"UnusedReturnValue"})
    private void saveInventory(@NotNull PlayerInventory inv){
        // getContents() also covers armor and the off hand, and keeping the first 36 entries keeps
        // only the hotbar and main storage, which the mannequin does not already wear. The held
        // slot is cleared because that item is already in the mannequin's main hand; holding slot
        // 2, for example, leaves contents[2] null.
        var contents = Arrays.copyOf(inv.getContents(), 36);
        contents[inv.getHeldItemSlot()] = null;
        saveInventory(contents);
    }
}
