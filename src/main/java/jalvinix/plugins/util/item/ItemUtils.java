/*
 * Toggles and queries three boolean flags on item stacks by adding or removing named markers
 * through PersistentTagUtils. Each flag has a setter that stores the marker when enable is true
 * and removes it when false, and a getter that reports whether the marker is present. Nothing here
 * acts on the flags; other code must check them.
 */
package jalvinix.plugins.util.item;

import jalvinix.plugins.util.other.PersistentTagUtils;

import lombok.experimental.UtilityClass;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

@UtilityClass
public final class ItemUtils {

    /**
     * Marker names that hold each flag. A flag is just the presence of its name on the item, so
     * renaming a constant means items marked under the old name no longer report the flag.
     */
    private static final String IMMUTABLE_LORE = "immutable-lore";
    private static final String IMMUTABLE_NAME = "immutable-name";
    private static final String NONCLICKABLE_ITEM = "nonclickable-item";

    /**
     * A false argument removes the marker rather than storing a false value, so isImmutableLore
     * has only presence to test.
     */
    public static void setImmutableLore(@NotNull ItemStack item, boolean enable) {
        if (enable) {
            PersistentTagUtils.setMarker(item, IMMUTABLE_LORE);
        } else {
            PersistentTagUtils.removeMarker(item, IMMUTABLE_LORE);
        }
    }

    /**
     * Returns true only while the lore marker is on this item.
     */
    public static boolean isImmutableLore(@NotNull ItemStack item) {
        return PersistentTagUtils.hasMarker(item, IMMUTABLE_LORE);
    }

    public static void setImmutableName(@NotNull ItemStack item, boolean enable) {
        if (enable) {
            PersistentTagUtils.setMarker(item, IMMUTABLE_NAME);
        } else {
            PersistentTagUtils.removeMarker(item, IMMUTABLE_NAME);
        }
    }

    public static boolean isImmutableName(@NotNull ItemStack item) {
        return PersistentTagUtils.hasMarker(item, IMMUTABLE_NAME);
    }

    /**
     * Follows the same set-or-remove pattern as the other two flags, keyed by the nonclickable
     * marker.
     */
    public static void setNonclickableItem(@NotNull ItemStack item, boolean enable) {
        if (enable) {
            PersistentTagUtils.setMarker(item, NONCLICKABLE_ITEM);
        } else {
            PersistentTagUtils.removeMarker(item, NONCLICKABLE_ITEM);
        }
    }

    public static boolean isNonclickableItem(@NotNull ItemStack item) {
        return PersistentTagUtils.hasMarker(item, NONCLICKABLE_ITEM);
    }
}
