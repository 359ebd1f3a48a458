// Stand-in for the Paper server API: what a death came from.
package org.bukkit.damage;

import lombok.Value;

@Value
public class DamageSource {
    DamageType damageType;
}
