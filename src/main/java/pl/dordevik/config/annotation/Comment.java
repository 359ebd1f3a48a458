/*
 * Annotation holding one string, kept at runtime so reflection can read it from methods and types.
 */
package pl.dordevik.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface Comment {

    // Has no default, so every use must give text.
    String value();

}
