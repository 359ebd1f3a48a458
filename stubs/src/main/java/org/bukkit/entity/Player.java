// Stand-in for the Paper server API: a player: game mode, health, food, effects, inventory and the open view.
package org.bukkit.entity;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.google.common.base.Preconditions;
import io.papermc.paper.event.player.AsyncChatEvent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.jetbrains.annotations.NotNull;

@Getter
@Setter
public class Player extends LivingEntity implements InventoryHolder {
    private final String name;
    private final UUID uniqueId;
    private boolean op;
    private boolean online = true;
    private boolean sneaking;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private int foodLevel = 20;
    private final List<PotionEffect> activePotionEffects = new ArrayList<>();
    /** The view that is open, or null for the player's own inventory. */
    @Getter(lombok.AccessLevel.NONE)
    private InventoryView openView;
    @Getter(lombok.AccessLevel.NONE)
    private final InventoryView ownView;

    public Player(Location location, String name) {
        super(location.getWorld(), location);
        this.name = name;
        // Always the offline-mode UUID derived from the name, whereas an online-mode server gives
        // the account's own UUID.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.inventory = new org.bukkit.inventory.PlayerInventory(this);
        this.ownView = new InventoryView(this, new Inventory(this, 5, Component.text("Crafting"), 5), inventory);
    }

    public void setHealth(double health) {
        // The bound is a fixed 20 here; the real server checks against the player's max health,
        // which can differ.
        Preconditions.checkArgument(health >= 0 && health <= 20, "Health value (%s) must be between 0 and 20", health);
        this.health = health;
    }

    public void addPotionEffects(Collection<PotionEffect> effects) {
        // Appends as given, so an effect of a type already active sits beside the old one; the
        // real server keeps one effect per type.
        activePotionEffects.addAll(effects);
    }

    public PlayerProfile getPlayerProfile() {
        return new PlayerProfile(name, uniqueId);
    }

    /** Closes the open view first; closing fires InventoryCloseEvent. */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openView = new InventoryView(this, inventory, this.inventory);
        Server.print(name + " opened " + PlainTextComponentSerializer.plainText().serialize(inventory.getTitle()) + " " + inventory);
        return openView;
    }

    public InventoryView getOpenInventory() {
        return openView == null ? ownView : openView;
    }

    public void closeInventory() {
        final InventoryView view = openView;
        if (view == null) return;
        openView = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
    }

    /** What does not fit falls at the player's feet. */
    public void give(ItemStack... items) {
        inventory.addItem(items).values().forEach(item -> getWorld().dropItemNaturally(getLocation(), item));
    }

    public void chat(String message) {
        final AsyncChatEvent event = new AsyncChatEvent(this, Component.text(message));
        Bukkit.getPluginManager().callEvent(event);
        // The stub only prints the line; the real server renders the message and sends it to the
        // event's viewers.
        if (!event.isCancelled()) Server.print("<" + name + "> " + message);
    }

    @Override
    public void sendMessage(@NotNull Component message) {
        Server.print("[" + name + "] " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    public void sendRichMessage(String message) {
        sendMessage(MiniMessage.miniMessage().deserialize(message));
    }

    @Override
    public void playSound(@NotNull Sound sound) {
        Server.print("[" + name + "] sound " + sound.name().asString());
    }

    @Override
    public String toString() {
        return name + ": " + gameMode + ", health " + health + ", food " + foodLevel + ", effects " + activePotionEffects
                + "\n  inventory " + inventory + " (held slot " + inventory.getHeldItemSlot() + ")\n  equipment " + getEquipment()
                + "\n  view " + (openView == null ? "none" : PlainTextComponentSerializer.plainText().serialize(openView.getTopInventory().getTitle()) + " " + openView.getTopInventory());
    }
}
