/*
 * Marks a child field that holds a parent's id, so Repository deletes the matching child rows
 * along with that parent.
 */
package jalvinix.plugins.util.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CascadeDelete {
}
