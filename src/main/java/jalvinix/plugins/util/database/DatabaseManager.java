package jalvinix.plugins.util.database;

import jalvinix.plugins.util.configuration.DatabaseConfig;

import com.j256.ormlite.jdbc.DataSourceConnectionSource;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import lombok.Getter;
import lombok.SneakyThrows;

/**
 * A HikariCP pool behind ORMLite's connection source; Repository reaches it through
 * JalvinixPlugin.getDatabaseManager().
 */
public class DatabaseManager {

    @Getter
    private final DataSourceConnectionSource connectionSource;

    // As in Repository, checked SQL exceptions escape undeclared.
    @SneakyThrows
    public DatabaseManager(final DatabaseConfig config) {
        final HikariConfig hikari = new HikariConfig();
        hikari.setJdbcUrl(config.getUrl());
        hikari.setUsername(config.getUser());
        hikari.setPassword(config.getPassword());
        // The pool never opens more connections than this.
        hikari.setMaximumPoolSize(config.getPoolSize());
        // HikariCP takes these three times in milliseconds.
        hikari.setConnectionTimeout(config.getConnectionTimeout());
        hikari.setIdleTimeout(config.getIdleTimeout());
        hikari.setMaxLifetime(config.getMaxLifetime());
        // The pool starts here, so an unreachable database fails while the manager is built, not
        // on the first query.
        final HikariDataSource dataSource = new HikariDataSource(hikari);
        // ORMLite reads this same URL to pick the SQL dialect for the queries it builds.
        connectionSource = new DataSourceConnectionSource(dataSource, config.getUrl()) {
            // ORMLite's own close() leaves the data source open, so closing this also ends the pool.
            @Override
            public void close() {
                dataSource.close();
            }
        };
    }
}
