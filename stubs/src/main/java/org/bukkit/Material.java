// Stand-in for the Paper server API: the materials that the code, the console and the tests use.
package org.bukkit;

public enum Material {
    AIR, STONE, STONE_BRICKS, DIRT, DIAMOND, APPLE, PAPER, BOOK, ARROW, CLOCK, BARRIER,
    IRON_SWORD, IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS, SHIELD;

    public boolean isAir() {
        return this == AIR;
    }

    public int getMaxStackSize() {
        // Tools, weapons and armour don't stack.
        return name().matches(".*_(SWORD|HELMET|CHESTPLATE|LEGGINGS|BOOTS)|SHIELD") ? 1 : 64;
    }
}
