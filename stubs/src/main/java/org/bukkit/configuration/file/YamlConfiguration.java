// Stand-in for the Paper server API: a YAML file's tree, read with SnakeYAML and written with its comments.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Lists and maps inside a value are written in one-line flow style, where the real class writes
 * them in block style.
 */
public class YamlConfiguration extends ConfigurationSection {

    private static final DumperOptions FLOW = new DumperOptions();
    static {
        FLOW.setDefaultFlowStyle(DumperOptions.FlowStyle.FLOW);
        FLOW.setWidth(Integer.MAX_VALUE);
    }
    private static final Yaml YAML = new Yaml(FLOW);

    public void load(File file) throws IOException {
        // Malformed YAML throws SnakeYAML's unchecked exception, not InvalidConfigurationException
        // as in the real class.
        Object root = YAML.load(Files.readString(file.toPath()));
        getKeys(false).forEach(key -> set(key, null));
        if (root instanceof Map<?, ?> values) values.forEach((key, value) -> set(key.toString(), value));
    }

    public void save(File file) throws IOException {
        StringBuilder out = new StringBuilder();
        write(this, "", "", out);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), out);
    }

    private void write(ConfigurationSection section, String prefix, String indent, StringBuilder out) {
        for (String key : section.getKeys(false)) {
            Object value = section.get(key);
            comments.getOrDefault(prefix + key, List.of()).forEach(line -> out.append(indent).append("# ").append(line).append('\n'));
            out.append(indent).append(dump(key, indent)).append(':');
            if (!(value instanceof ConfigurationSection child)) out.append(' ').append(dump(value, indent));
            else if (child.getKeys(false).isEmpty()) out.append(" {}");
            inlineComments.getOrDefault(prefix + key, List.of()).forEach(line -> out.append(" # ").append(line));
            out.append('\n');
            if (value instanceof ConfigurationSection child) write(child, prefix + key + ".", indent + "  ", out);
        }
    }

    // A multi-line string is dumped as a block whose lines must sit below the key.
    private static String dump(Object value, String indent) {
        return YAML.dump(value).trim().replace("\n", "\n" + indent + "  ");
    }

}
