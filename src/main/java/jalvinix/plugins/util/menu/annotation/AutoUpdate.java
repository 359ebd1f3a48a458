/*
 * Marks types with one required int value, kept at runtime so it can be read through reflection.
 */
package jalvinix.plugins.util.menu.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface AutoUpdate {

    int value();
}
