/*
 * Database connection settings read from database.yml, with default methods giving empty
 * credentials, a pool size of 10 and three timeout values.
 */
package jalvinix.plugins.util.configuration;

import pl.dordevik.config.annotation.ConfigName;

@ConfigName("database.yml")
public interface DatabaseConfig extends pl.dordevik.config.Config {

    default String getUrl() { return ""; }

    default String getUser() { return ""; }

    default String getPassword() { return ""; }

    default int getPoolSize() { return 10; }

    default int getConnectionTimeout() { return 30000; }

    default int getIdleTimeout() { return 600000; }

    default int getMaxLifetime() { return 1800000; }

}
