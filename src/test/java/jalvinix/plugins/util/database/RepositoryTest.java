/*
 * Checks Repository against an H2 in-memory database reached through a test server and TestPlugin.
 * Before each test, start writes a database.yml whose JDBC URL names a new random database, starts
 * the server, takes the plugin's ORMLite connection source and creates all five tables; stop
 * closes that source and then the server. The nested entities describe cascade delete: a
 * CascadeParent class lists its child classes, and a CascadeDelete field in a child holds the
 * parent's id. Owner to Pet to Toy gives a two-level cascade, while Hen and Egg list each other
 * and form a cycle.
 */
package jalvinix.plugins.util.database;

import static org.junit.jupiter.api.Assertions.*;

import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RepositoryTest {

    @NoArgsConstructor @AllArgsConstructor @CascadeParent(children = Pet.class)
    static class Owner { @DatabaseField(id = true) int id; @DatabaseField String name; }

    // ownerId has the column that ORMLite names by default.
    @NoArgsConstructor @AllArgsConstructor @CascadeParent(children = Toy.class)
    static class Pet { @DatabaseField(id = true) int id; @CascadeDelete @DatabaseField int ownerId; }

    // holder_id holds the id of whichever parent lists Toy as a child.
    @NoArgsConstructor @AllArgsConstructor
    static class Toy { @DatabaseField(id = true) int id; @CascadeDelete @DatabaseField(columnName = "holder_id") int holderId; }

    /**
     * Hen is a parent of Egg and Toy and, through egg_id, a child of Egg; Egg's hen_id makes it a
     * child of Hen, so the two classes reach each other.
     */
    @NoArgsConstructor @AllArgsConstructor @CascadeParent(children = {Toy.class, Egg.class})
    static class Hen { @DatabaseField(id = true) int id; @CascadeDelete @DatabaseField(columnName = "egg_id") int eggId; }

    @NoArgsConstructor @AllArgsConstructor @CascadeParent(children = Hen.class)
    static class Egg { @DatabaseField(id = true) int id; @CascadeDelete @DatabaseField(columnName = "hen_id") int henId; }

    /**
     * A new empty folder per test serves as the server's root, so plugin files never carry over
     * from one test to the next.
     */
    @TempDir
    File dir;
    Server server;
    ConnectionSource source;

    @BeforeEach
    void start() throws Exception {
        final File yml = new File(dir, "plugins/DbTest/database.yml");
        yml.getParentFile().mkdirs();
        // A random name per test keeps rows apart, and DB_CLOSE_DELAY=-1 keeps the in-memory
        // database alive when its last connection closes.
        Files.writeString(yml.toPath(), "url: jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1\nuser: sa\n");
        server = Server.start(dir, "DbTest", TestPlugin.class);
        source = ((TestPlugin) server.getPlugin()).getDatabaseManager().getConnectionSource();
        for (final Class<?> table : List.of(Owner.class, Pet.class, Toy.class, Hen.class, Egg.class))
            TableUtils.createTable(source, table);
    }

    @AfterEach
    void stop() throws Exception {
        source.close();
        server.stop();
    }

    /**
     * Builds a repository over a DAO from the plugin's source; Integer matches the int id of every
     * entity here.
     */
    private <T> Repository<T, Integer> repo(final Class<T> type) throws SQLException {
        return new Repository<>(DaoManager.createDao(source, type));
    }

    @Test
    void createsReadsEditsAndDeletes() throws Exception {
        final Repository<Owner, Integer> owners = repo(Owner.class);
        owners.create(new Owner(1, "ann"));
        owners.createOrUpdate(new Owner(2, "bob"));
        // The second createOrUpdate with id 2 updates the row, so bob becomes rob.
        owners.createOrUpdate(new Owner(2, "rob"));
        owners.edit(1, owner -> owner.name = "anna");
        // Editing id 9, which has no row, changes nothing and does not throw.
        owners.edit(9, owner -> owner.name = "ghost");
        assertEquals(List.of("anna", "rob"), owners.retrieveAll().stream().map(owner -> owner.name).toList());
        assertEquals("rob", owners.retrieve(2).orElseThrow().name);
        assertTrue(owners.retrieve(9).isEmpty());
        assertTrue(owners.deleteById(2));
        assertFalse(owners.exists(2));
        assertTrue(owners.exists(1));
        assertFalse(owners.deleteById(9));
    }

    @Test
    void deleteCascadesThroughTwoLevels() throws Exception {
        final Repository<Owner, Integer> owners = repo(Owner.class);
        final Repository<Pet, Integer> pets = repo(Pet.class);
        final Repository<Toy, Integer> toys = repo(Toy.class);
        final Owner ann = new Owner(1, "ann");
        owners.create(ann);
        owners.create(new Owner(2, "bob"));
        // Two pets of ann: sibling rows of one class are no cycle.
        pets.create(new Pet(10, 1));
        pets.create(new Pet(11, 1));
        pets.create(new Pet(12, 2));
        toys.create(new Toy(100, 10));
        toys.create(new Toy(101, 11));
        toys.create(new Toy(102, 12));
        // Deleting ann (id 1) removes pets 10 and 11, whose ownerId is 1, and through them toys
        // 100 and 101; bob's pet 12 and toy 102 stay.
        assertTrue(owners.delete(ann));
        assertEquals(List.of(2), owners.retrieveAll().stream().map(owner -> owner.id).toList());
        assertEquals(List.of(12), pets.retrieveAll().stream().map(pet -> pet.id).toList());
        assertEquals(List.of(102), toys.retrieveAll().stream().map(toy -> toy.id).toList());
    }

    @Test
    void cycleThrowsAndRollsBack() throws Exception {
        final Repository<Hen, Integer> hens = repo(Hen.class);
        final Hen hen = new Hen(1, 1);
        hens.create(hen);
        repo(Egg.class).create(new Egg(1, 1));
        // The toy goes first, so the rollback has a deleted row to restore.
        repo(Toy.class).create(new Toy(5, 1));
        // Hen 1 reaches egg 1 through its hen_id of 1, and egg 1 leads back to hen 1 through the
        // hen's egg_id of 1, so the cascade comes round to where it began.
        assertThrows(IllegalStateException.class, () -> hens.delete(hen));
        // All three rows exist afterwards, including toy 5, so the deletes done before the cycle
        // was found are undone.
        assertTrue(hens.exists(1) && repo(Egg.class).exists(1) && repo(Toy.class).exists(5));
    }
}
