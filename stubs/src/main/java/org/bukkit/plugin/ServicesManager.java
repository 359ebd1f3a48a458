// Stand-in for the Paper server API: services that plug-ins register and load by class.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ServicesManager {
    private record Provider(Class<?> service, Object provider, ServicePriority priority) {
    }

    private final List<Provider> providers = new ArrayList<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // The plugin argument is ignored here, unlike Paper.
        providers.add(new Provider(service, provider, priority));
    }

    /** The provider of highest priority, or null when there is none. */
    public <T> T load(Class<T> service) {
        return providers.stream().filter(p -> p.service == service).max(Comparator.comparing(Provider::priority))
                .map(p -> service.cast(p.provider)).orElse(null);
    }
}
