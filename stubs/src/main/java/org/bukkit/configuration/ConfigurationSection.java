// Stand-in for the Paper server API: a section of a YAML tree, nested sections as objects, paths split on '.'.
package org.bukkit.configuration;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A concrete class that keeps keys in insertion order and walks dotted paths through nested
 * sections, where the real ConfigurationSection is an interface.
 */
public class ConfigurationSection {

    private final Map<String, Object> map = new LinkedHashMap<>();
    // Comments by path from this section; YamlConfiguration writes the ones set on the root.
    protected final Map<String, List<String>> comments = new HashMap<>(), inlineComments = new HashMap<>();

    public Object get(String path) {
        ConfigurationSection parent = parent(path, false);
        return parent == null ? null : parent.map.get(key(path));
    }

    public void set(String path, Object value) {
        ConfigurationSection parent = parent(path, value != null);
        if (parent == null) return;
        if (value == null) parent.map.remove(key(path));
        else if (value instanceof Map<?, ?> values) {
            ConfigurationSection section = new ConfigurationSection();
            values.forEach((k, v) -> section.set(k.toString(), v));
            parent.map.put(key(path), section);
        } else parent.map.put(key(path), value);
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection section)
                section.getKeys(true).forEach(sub -> keys.add(key + "." + sub));
        });
        return keys;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        return Objects.toString(get(path), null);
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean bool && bool;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public boolean isList(String path) {
        return get(path) instanceof List;
    }

    public List<String> getStringList(String path) {
        // Every element is turned into text, maps and null included, where the real class keeps
        // only strings and primitive wrappers.
        return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }

    public List<Map<?, ?>> getMapList(String path) {
        return get(path) instanceof List<?> list ? list.stream().filter(Map.class::isInstance).<Map<?, ?>>map(Map.class::cast).toList() : List.of();
    }

    public void setComments(String path, List<String> lines) {
        comments.put(path, lines);
    }

    public void setInlineComments(String path, List<String> lines) {
        inlineComments.put(path, lines);
    }

    // The section holding the path's last key; missing sections on the way are made when create is set.
    private ConfigurationSection parent(String path, boolean create) {
        int dot = path.indexOf('.');
        if (dot < 0) return this;
        String key = path.substring(0, dot);
        if (create && !(map.get(key) instanceof ConfigurationSection)) map.put(key, new ConfigurationSection());
        return map.get(key) instanceof ConfigurationSection section ? section.parent(path.substring(dot + 1), create) : null;
    }

    private static String key(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

}
