package pl.dordevik.config.style;

import java.util.Locale;

import lombok.RequiredArgsConstructor;

/**
 * How a getter's name becomes its key.
 */
@RequiredArgsConstructor
public enum NameStyle {

    HYPHEN("-");

    private final String separator;

    /**
     * Splits the camel-case words and joins them in lower case: "CorpseLavaDamage" gives "corpse-lava-damage".
     */
    public String format(final String name) {
        // Only a lower-case letter or digit before a capital splits, so "HTTPPort" gives
        // "httpport" and "Level2Name" gives "level2-name".
        return name.replaceAll("([a-z0-9])([A-Z])", "$1" + separator + "$2").toLowerCase(Locale.ROOT);
    }

}
