// Stand-in for the Paper server API: a player dies; the drops fall after the handlers ran.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.damage.DamageSource;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import lombok.AllArgsConstructor;
import lombok.Getter;
import org.bukkit.event.Event;

@Getter
@AllArgsConstructor
public class PlayerDeathEvent extends Event {
    private final Player player;
    private final DamageSource damageSource;
    private final List<ItemStack> drops;

    public Player getEntity() {
        return player;
    }
}
