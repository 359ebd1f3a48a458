// Stand-in for the Paper server API: an entity with a number, a place, persistent data and a custom name.
package org.bukkit.entity;

import lombok.Getter;
import lombok.Setter;
import lombok.SneakyThrows;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityRemoveEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataHolder;
import org.bukkit.util.Vector;

/**
 * Without a custom name, getName gives the Java class's simple name, not the entity type's name
 * that the real server gives.
 */
@Getter
@Setter
public class Entity implements CommandSender, PersistentDataHolder, Cloneable {
    private final int entityId;
    private final World world;
    private Location location;
    private PersistentDataContainer persistentDataContainer = new PersistentDataContainer();
    private Component customName;
    private boolean customNameVisible;
    private boolean invulnerable;
    private boolean inLava;
    private boolean valid = true;
    private Pose pose = Pose.STANDING;
    private Vector velocity = new Vector();

    public Entity(World world, Location location) {
        this.world = world;
        this.location = location;
        this.entityId = world.nextEntityId();
    }

    public Location getLocation() {
        return location.clone();
    }

    public Component customName() {
        return customName;
    }

    public void customName(Component customName) {
        this.customName = customName;
    }

    @Override
    public String getName() {
        return customName == null ? getClass().getSimpleName() : PlainTextComponentSerializer.plainText().serialize(customName);
    }

    @Override
    public boolean isOp() {
        return false;
    }

    public void remove() {
        world.remove(this, EntityRemoveEvent.Cause.PLUGIN);
    }

    /** The same entity as a new object, as the server makes it when its chunk loads again. */
    @SneakyThrows
    public Entity copy() {
        // The copy keeps this entity id, while a real server gives a reloaded entity a new one.
        final Entity copy = (Entity) clone();
        copy.persistentDataContainer = persistentDataContainer.copy();
        copy.valid = true;
        return copy;
    }

    @Override
    public String toString() {
        return "#" + entityId + " " + getClass().getSimpleName() + " '" + getName() + "'" + (valid ? "" : " invalid") + " pose " + pose
                + (inLava ? " in lava" : "") + " data " + persistentDataContainer;
    }
}
