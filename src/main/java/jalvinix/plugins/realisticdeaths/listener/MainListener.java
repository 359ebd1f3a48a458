/*
 * Turns player deaths into corpse entities and applies configured stats after a death respawn. A
 * death with drops, unless caused by the void, clears the normal drops and builds a Corpse from
 * the player. When a chunk's entities load, each mannequin tagged with the corpse timer key is
 * wrapped again as a Corpse, so saved corpses come back. The respawn handler reads its values from
 * the shared GeneralConfig.
 */
package jalvinix.plugins.realisticdeaths.listener;

import jalvinix.plugins.realisticdeaths.RealisticDeaths;
import jalvinix.plugins.realisticdeaths.configuration.GeneralConfig;
import jalvinix.plugins.realisticdeaths.corpse.Corpse;

import org.bukkit.Bukkit;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Mannequin;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.world.EntitiesLoadEvent;

import pl.dordevik.config.ConfigAPI;

public class MainListener implements Listener {

    private final GeneralConfig cfg = ConfigAPI.getConfiguration(GeneralConfig.class);

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        // No corpse is made when nothing would drop (for example an empty inventory) or when the
        // player died in the void.
        if (event.getDrops().isEmpty() || event.getDamageSource().getDamageType() == DamageType.OUT_OF_WORLD) return;
        // The drops are cleared before the corpse is built, so none of the usual item entities
        // spawn.
        event.getDrops().clear();
        new Corpse(event.getPlayer());
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        if (!cfg.getCustomRespawn()) return;
        Player player = event.getPlayer();
        // Only respawns after a death get the custom stats, and players in invulnerable game modes
        // such as creative are skipped.
        if (event.getRespawnReason() != PlayerRespawnEvent.RespawnReason.DEATH || player.getGameMode().isInvulnerable()) return;
        // The 5-tick delay (a quarter second at 20 ticks per second) sets the values after the
        // respawn has finished, not during it.
        Bukkit.getScheduler().runTaskLater(RealisticDeaths.getInstance(), () -> {
            player.setHealth(cfg.getRespHealth());
            player.setFoodLevel(cfg.getRespFood());
            player.addPotionEffects(cfg.getRespEffects());
        }, 5L);
    }

    @EventHandler
    public void onEntitiesLoad(EntitiesLoadEvent event) {
        for (Entity entity : event.getEntities()) {
            if (!(entity instanceof Mannequin mannequin)) continue;
            // Mannequins without the timer key are not corpses and are left alone.
            if (!mannequin.getPersistentDataContainer().has(Corpse.TIMER_KEY)) continue;
            new Corpse(mannequin);
        }
    }

}
