/*
 * Annotation holding one string, allowed on types only and kept at runtime so reflection can read
 * it.
 */
package pl.dordevik.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a config interface extending {@link pl.dordevik.config.Config}.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigName {

    /**
     * Has no default, so each use must state the name.
     */
    String value();

}
