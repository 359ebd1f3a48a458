// Stand-in for the Paper server API: the one world: its entities, spawning, drops, and its chunk unloading and loading.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import lombok.Getter;
import lombok.SneakyThrows;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.EntityRemoveEvent;
import org.bukkit.event.world.EntitiesLoadEvent;
import org.bukkit.inventory.ItemStack;

public class World {
    @Getter
    private final String name = "world";
    private final List<Entity> entities = new ArrayList<>();
    /** The chunk's entities while it is unloaded, as new objects made from their data. */
    private final List<Entity> unloaded = new ArrayList<>();
    private int lastEntityId;

    public int nextEntityId() {
        return ++lastEntityId;
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    /** The setup runs before the entity joins the world. */
    @SneakyThrows
    public <T extends Entity> T spawn(Location location, Class<T> type, Consumer<? super T> setup) {
        final T entity = type.getConstructor(World.class, Location.class).newInstance(this, location);
        setup.accept(entity);
        entities.add(entity);
        Server.print("spawned " + entity);
        return entity;
    }

    /**
     * The item lands at the exact location given. The real server scatters a natural drop
     * slightly.
     */
    public Item dropItemNaturally(Location location, ItemStack item) {
        // An empty stack makes no entity on the ground, as on the real server.
        return item.isEmpty() ? null : spawn(location, Item.class, drop -> drop.setItemStack(item.clone()));
    }

    public void remove(Entity entity, EntityRemoveEvent.Cause cause) {
        if (!entity.isValid()) return;
        // The entity is already gone when the handlers hear of it, so removing it again does nothing.
        entity.setValid(false);
        entities.remove(entity);
        Bukkit.getPluginManager().callEvent(new EntityRemoveEvent(entity, cause));
        Server.print("removed #" + entity.getEntityId() + " (" + cause + ")");
    }

    public void unloadChunk() {
        // No EntitiesUnloadEvent is called here, unlike the real server.
        entities.forEach(entity -> {
            unloaded.add(entity.copy());
            entity.setValid(false);
        });
        entities.clear();
        Server.print("chunk unloaded, " + unloaded.size() + " entities saved");
    }

    public void loadChunk() {
        final List<Entity> loaded = new ArrayList<>(unloaded);
        unloaded.clear();
        entities.addAll(loaded);
        Server.print("chunk loaded, " + loaded.size() + " entities");
        Bukkit.getPluginManager().callEvent(new EntitiesLoadEvent(loaded));
    }
}
