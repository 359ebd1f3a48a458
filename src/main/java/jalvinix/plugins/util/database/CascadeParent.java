/*
 * Lists the child classes whose rows point to this entity's id; Repository deletes those rows
 * before the entity itself.
 */
package jalvinix.plugins.util.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface CascadeParent {
    Class<?>[] children();
}
