// Stand-in for the Paper server API: a velocity.
package org.bukkit.util;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Equality is exact, unlike Paper's epsilon.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Vector implements Serializable {
    private double x;
    private double y;
    private double z;
}
