// Stand-in for the Paper server API: a mannequin, a player-like figure with a profile (skin).
package org.bukkit.entity;

import io.papermc.paper.datacomponent.item.ResolvableProfile;
import lombok.Getter;
import lombok.Setter;
import net.kyori.adventure.text.Component;
import org.bukkit.Location;
import org.bukkit.World;

@Getter
@Setter
public class Mannequin extends LivingEntity {
    private Component description = Component.text("NPC");
    private ResolvableProfile profile;

    public Mannequin(World world, Location location) {
        super(world, location);
    }

    @Override
    public String toString() {
        return super.toString() + " profile " + (profile == null ? "none" : profile.name());
    }
}
