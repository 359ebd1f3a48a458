/*
 * Enabling sets the inherited instance field, registers custom serializers and initialises
 * DatabaseConfig before ConfigAPI.getConfiguration reads it into a new DatabaseManager;
 * getDatabaseManager returns null until onEnable has run.
 */
package jalvinix.plugins.util.database;

import jalvinix.plugins.util.JalvinixPlugin;
import jalvinix.plugins.util.configuration.DatabaseConfig;

import pl.dordevik.config.ConfigAPI;

// A library caller: loads database.yml and hands its pool to Repository.
public class TestPlugin extends JalvinixPlugin {

    private DatabaseManager databaseManager;

    @Override
    public void onEnable() {
        instance = this;
        registerCustomSerializers();
        initConfig(DatabaseConfig.class);
        databaseManager = new DatabaseManager(ConfigAPI.getConfiguration(DatabaseConfig.class));
    }

    @Override
    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }
}
