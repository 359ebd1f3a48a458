package jalvinix.plugins.util.other;

import jalvinix.plugins.util.JalvinixPlugin;

import lombok.experimental.UtilityClass;

import org.bukkit.NamespacedKey;
import org.bukkit.block.TileState;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataHolder;
import org.bukkit.persistence.PersistentDataType;

/**
 * The type Persistent tag utils.
 */
@UtilityClass
public class PersistentTagUtils {

	/**
	 * Has tag.
	 *
	 * @param <P>    the type parameter
	 * @param <C>    the type parameter
	 * @param item   the item
	 * @param type   the type
	 * @param strKey the str key
	 * @return the boolean
	 */
	public static <P, C> boolean hasTag(ItemStack item, PersistentDataType<P, C> type, String strKey) {
		// Items without meta give a null holder, which the holder overload answers with false.
		return hasTag(item.getItemMeta(), type, strKey);
	}

	/**
	 * Has tag.
	 *
	 * @param item   the item
	 * @param strKey the str key
	 * @return the boolean
	 */
	public static boolean hasTag(ItemStack item, String strKey) {
		return hasTag(item.getItemMeta(), strKey);
	}

	/**
	 * Remove tag.
	 *
	 * @param item the item
	 * @param key  the key
	 */
	public static void removeTag(ItemStack item, String key) {
		// getItemMeta hands out a copy, so changes go through editMeta, which writes the edited
		// meta back onto the item.
		item.editMeta(m -> removeTag(m, key));
	}

	/**
	 * Sets tag.
	 *
	 * @param <P>    the type parameter
	 * @param <C>    the type parameter
	 * @param item   the item
	 * @param type   the type
	 * @param key    the key
	 * @param value  the value
	 */
	public static <P, C> void setTag(ItemStack item, PersistentDataType<P, C> type, String key, C value) {
		item.editMeta(m -> setTag(m, type, key, value));
	}

	/**
	 * Get value c.
	 *
	 * @param <P>    the type parameter
	 * @param <C>    the type parameter
	 * @param item   the item
	 * @param type   the type
	 * @param key    the key
	 * @return the c
	 */
	public static <P, C> C getValue(ItemStack item, PersistentDataType<P, C> type, String key) {
		// Returns null when the item has no meta or lacks the tag with this type.
		return getValue(item.getItemMeta(), type, key);
	}

	/**
	 * Sets marker.
	 *
	 * @param item   the item
	 * @param marker the marker
	 */
	public static void setMarker(ItemStack item, String marker) {
		item.editMeta(m -> setMarker(m, marker));
	}

	/**
	 * Remove marker.
	 *
	 * @param item   the item
	 * @param marker the marker
	 */
	public static void removeMarker(ItemStack item, String marker) {
		item.editMeta(m -> removeMarker(m, marker));
	}

	/**
	 * Has marker boolean.
	 *
	 * @param item   the item
	 * @param marker the marker
	 * @return the boolean
	 */
	public static boolean hasMarker(ItemStack item, String marker) {
		return hasMarker(item.getItemMeta(), marker);
	}

	/**
	 * Has tag.
	 *
	 * @param <P>    the type parameter
	 * @param <C>    the type parameter
	 * @param holder the holder
	 * @param type   the type
	 * @param strKey the str key
	 * @return boolean boolean
	 */
	public static <P, C> boolean hasTag(PersistentDataHolder holder, PersistentDataType<P, C> type, String strKey) {
		if (holder == null) return false;

		// Keys live under this plugin's namespace. strKey must be a valid key (lowercase letters,
		// digits, '.', '_', '-', '/') or the constructor throws.
		final NamespacedKey key = new NamespacedKey(JalvinixPlugin.getInstance(), strKey);
		return holder.getPersistentDataContainer().has(key, type);
	}

	/**
	 * Has tag boolean.
	 *
	 * @param <P>    the type parameter
	 * @param <C>    the type parameter
	 * @param holder the holder
	 * @param strKey the str key
	 * @return the boolean
	 */
	public static <P, C> boolean hasTag(PersistentDataHolder holder, String strKey) {
		if (holder == null) return false;

		final NamespacedKey key = new NamespacedKey(JalvinixPlugin.getInstance(), strKey);
		// Matches a value of any stored type under this key.
		return holder.getPersistentDataContainer().has(key);
	}

	/**
	 * Remove tag.
	 *
	 * @param holder the holder
	 * @param strKey the str key
	 */
	public static void removeTag(PersistentDataHolder holder, String strKey) {
		if (holder == null) return;

		final NamespacedKey key = new NamespacedKey(JalvinixPlugin.getInstance(), strKey);
		holder.getPersistentDataContainer().remove(key);
		// A TileState's change reaches the placed block only after update(), as in setTag.
		if (holder instanceof TileState tileState) tileState.update();
	}

	/**
	 * Sets tag.
	 *
	 * @param <P>    the type parameter
	 * @param <C>    the type parameter
	 * @param holder the holder
	 * @param type   the type
	 * @param strKey the str key
	 * @param value  the value
	 */
	public static <P, C> void setTag(PersistentDataHolder holder, PersistentDataType<P, C> type, String strKey, C value) {
		if (holder == null) return;

		final NamespacedKey key = new NamespacedKey(JalvinixPlugin.getInstance(), strKey);
		holder.getPersistentDataContainer().set(key, type, value);

		// A TileState is a snapshot, so its container changes reach the placed block only after
		// update().
		if (holder instanceof TileState tileState) tileState.update();
	}

	/**
	 * Get value c.
	 *
	 * @param <P>    the type parameter
	 * @param <C>    the type parameter
	 * @param holder the holder
	 * @param type   the type
	 * @param strKey the str key
	 * @return the c
	 */
	public static <P, C> C getValue(PersistentDataHolder holder, PersistentDataType<P, C> type, String strKey) {
		// Checking with the type first turns a value stored under a different type into null
		// instead of an exception from get.
		if (holder == null || !hasTag(holder, type, strKey)) return null;

		final NamespacedKey key = new NamespacedKey(JalvinixPlugin.getInstance(), strKey);
		return holder.getPersistentDataContainer().get(key, type);
	}

	/**
	 * Sets marker.
	 *
	 * @param holder the holder
	 * @param marker the marker
	 */
	public static void setMarker(PersistentDataHolder holder, String marker) {
		if (holder == null) return;

		// Markers use the fixed namespace "jalvinix-marker", not the plugin's, so they never
		// clash with setTag keys. Only presence matters; the stored text is never read.
		final NamespacedKey key = new NamespacedKey("jalvinix-marker", marker);
		holder.getPersistentDataContainer().set(key, PersistentDataType.STRING, "jalvinix-marker");
		if (holder instanceof TileState tileState) tileState.update();
	}

	/**
	 * Remove marker.
	 *
	 * @param holder the holder
	 * @param marker the marker
	 */
	public static void removeMarker(PersistentDataHolder holder, String marker) {
		if (holder == null) return;

		final NamespacedKey key = new NamespacedKey("jalvinix-marker", marker);
		holder.getPersistentDataContainer().remove(key);
		if (holder instanceof TileState tileState) tileState.update();
	}

	/**
	 * Has marker.
	 *
	 * @param holder the holder
	 * @param marker the marker
	 * @return boolean boolean
	 */
	public static boolean hasMarker(PersistentDataHolder holder, String marker) {
		if (holder == null) return false;

		final NamespacedKey key = new NamespacedKey("jalvinix-marker", marker);
		// A marker counts only when it is stored as a STRING.
		return holder.getPersistentDataContainer().has(key, PersistentDataType.STRING);
	}

}
