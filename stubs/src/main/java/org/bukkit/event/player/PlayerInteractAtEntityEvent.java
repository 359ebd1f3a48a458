// Stand-in for the Paper server API: a player right-clicks an entity with one hand.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import lombok.AllArgsConstructor;
import lombok.Getter;
import org.bukkit.event.Event;

@Getter
@AllArgsConstructor
public class PlayerInteractAtEntityEvent extends Event {
    private final Player player;
    private final Entity rightClicked;
    private final EquipmentSlot hand;
}
