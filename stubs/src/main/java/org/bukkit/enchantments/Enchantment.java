// Stand-in for the Paper server API: the enchantments that the code, the console and the tests use.
package org.bukkit.enchantments;

import java.util.Locale;

import org.bukkit.NamespacedKey;

public enum Enchantment {
    VANISHING_CURSE, BINDING_CURSE, SHARPNESS, PROTECTION, UNBREAKING, MENDING;

    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }
}
