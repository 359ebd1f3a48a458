// Stand-in for the Paper server API: the types that persistent data is stored as.
package org.bukkit.persistence;

public final class PersistentDataType<P, C> {
    /**
     * Only STRING and INTEGER here.
     */
    public static final PersistentDataType<String, String> STRING = new PersistentDataType<>(String.class);
    public static final PersistentDataType<Integer, Integer> INTEGER = new PersistentDataType<>(Integer.class);

    private final Class<C> complexType;

    private PersistentDataType(Class<C> complexType) {
        this.complexType = complexType;
    }

    public Class<C> getComplexType() {
        return complexType;
    }
}
