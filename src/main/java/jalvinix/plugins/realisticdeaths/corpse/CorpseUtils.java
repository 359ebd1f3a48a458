/*
 * Provides static helpers for Corpse through Lombok's @UtilityClass. Item arrays are turned into
 * Base64 text and back so they fit in a string persistent-data entry, the player's profile becomes
 * the mannequin's skin, and check removes items with curse of vanishing.
 */
package jalvinix.plugins.realisticdeaths.corpse;

import io.papermc.paper.datacomponent.item.ResolvableProfile;

import java.util.Base64;

import javax.annotation.Nullable;

import lombok.experimental.UtilityClass;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

@UtilityClass
@SuppressWarnings("unused")
public class CorpseUtils {
    @NotNull
    public String serialize(ItemStack @NotNull ... items){
        var encodedBytes = ItemStack.serializeItemsAsBytes(items);
        return Base64.getEncoder().encodeToString(encodedBytes);
    }

    @NotNull
    public ItemStack[] deserialize(String encoded){
        byte[] data = Base64.getDecoder().decode(encoded);
        return ItemStack.deserializeItemsFromBytes(data);
    }

    @SuppressWarnings("UnstableApiUsage")
    public ResolvableProfile getSkinProfile(Player p){
        return ResolvableProfile.resolvableProfile(p.getPlayerProfile());
    }

    public ItemStack check(@Nullable ItemStack item){
        // Null and cursed items both give null, so that slot ends up empty.
        return item == null || item.getEnchantments().containsKey(Enchantment.VANISHING_CURSE) ? null : item;
    }

    /**
     * Entries are replaced in place and the same array is returned, so the caller's array itself
     * changes.
     */
    public ItemStack[] check(ItemStack@NotNull [] items){
        for (int i = 0; i < items.length; i++)
            items[i] = check(items[i]);
        return items;
    }
}
