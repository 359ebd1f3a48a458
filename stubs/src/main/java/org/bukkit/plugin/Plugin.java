// Stand-in for the Paper server API: a loaded plug-in.
package org.bukkit.plugin;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {
    String getName();

    File getDataFolder();

    Logger getLogger();

    LifecycleEventManager<Plugin> getLifecycleManager();
}
