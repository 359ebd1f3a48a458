/*
 * Declares an empty public class with no fields or methods.
 */
package jalvinix.plugins.util.item;

public class ItemRegistry {
}
