/*
 * Declares a single accessor that returns the BukkitConfiguration behind an implementation.
 */
package pl.dordevik.config;

public interface Config {

    BukkitConfiguration getBukkitConfiguration();

}
