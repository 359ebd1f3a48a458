// Stand-in for the Paper server API: a block whose data is a snapshot written back by update().
package org.bukkit.block;

import org.bukkit.persistence.PersistentDataHolder;

public interface TileState extends PersistentDataHolder {
    boolean update();
}
