/*
 * Annotation allowed on methods only and kept at runtime, carrying one string key path.
 */
package pl.dordevik.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specifies key path for config method.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigPath {

    /**
     * Has no default, so leaving it out is a compile error.
     */
    String value();

}
