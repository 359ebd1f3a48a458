/*
 * Wraps an ORMLite Dao so that its create, read, update and delete calls throw no checked
 * exceptions. A checked SQLException is passed on unchanged through rethrow, except in edit, which
 * wraps it in RuntimeException. Deleting an entity runs in one transaction: child rows named by
 * CascadeParent and marked with CascadeDelete go first, with the code recursing into children that
 * are cascade parents themselves, and the entity's own row goes last. Child daos are built on the
 * plugin's shared connection source.
 */
package jalvinix.plugins.util.database;

import jalvinix.plugins.util.JalvinixPlugin;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.jdbc.DataSourceConnectionSource;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class Repository<T, ID> {

    protected final Dao<T, ID> dao;

    public void create(T entity) {
        try {
            dao.create(entity);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    public void createOrUpdate(T entity) {
        try {
            dao.createOrUpdate(entity);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Returns true only when the entity's own row was removed; if any child deletion throws, the
     * transaction rolls back and no rows go.
     */
    public boolean delete(T entity) {
        try {
            return TransactionManager.callInTransaction(dao.getConnectionSource(), () -> {
                deleteChildEntities(entity);
                return dao.delete(entity) > 0;
            });
        } catch (Throwable ex) {
            // The transaction wraps an unchecked exception of the delete in an SQLException; it is passed on as thrown.
            throw rethrow(ex.getCause() instanceof RuntimeException cause ? cause : ex);
        }
    }

    public boolean deleteById(ID id) {
        try {
            T entity = dao.queryForId(id);
            // A missing id returns false without opening a transaction.
            return entity != null && delete(entity);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Does nothing for an unknown id; otherwise the action changes the loaded entity and the whole
     * row is written back.
     */
    public void edit(ID id, Consumer<T> action) {
        retrieve(id).ifPresent(entity -> {
            action.accept(entity);
            try {
                dao.update(entity);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        });
    }

    public Optional<T> retrieve(ID id) {
        try {
            return Optional.ofNullable(dao.queryForId(id));
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    public List<T> retrieveAll() {
        try {
            return dao.queryForAll();
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    public boolean exists(ID id) {
        try {
            return dao.idExists(id);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Removes every row whose column equals the value, in one statement.
     */
    private void deleteBy(String column, Object value) {
        try {
            DeleteBuilder<T, ID> db = dao.deleteBuilder();
            db.where().eq(column, value);
            db.delete();
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    private static <E> void deleteChildEntities(E parentEntity) {
        deleteChildEntities(parentEntity, new HashSet<>());
    }
    /**
     * processedClasses holds the classes on the path down to this entity; meeting one again throws
     * IllegalStateException instead of recursing forever.
     */
    private static <E> void deleteChildEntities(E parentEntity, Set<Class<?>> processedClasses) {
        try {
            // Recursive calls get their own copies of the path, so several rows of one child class
            // each start from the same set, such as {Parent}, and do not trip this check.
            if (processedClasses.contains(parentEntity.getClass()))
                throw new IllegalStateException("cyclical dependence CascadeParent(%s)".formatted(parentEntity.getClass().getSimpleName()));
            processedClasses.add(parentEntity.getClass());

            CascadeParent parentAnnotation = parentEntity.getClass().getAnnotation(CascadeParent.class);
            // An entity without CascadeParent has no children to clear, so only its own row is
            // deleted.
            if (parentAnnotation == null) return;

            // The id comes from the first declared field marked id or generatedId; fields
            // inherited from superclasses are not searched.
            Field parentIdField = Arrays.stream(parentEntity.getClass().getDeclaredFields())
                    .filter(field -> field.isAnnotationPresent(DatabaseField.class))
                    .filter(field -> field.getAnnotation(DatabaseField.class).id() || field.getAnnotation(DatabaseField.class).generatedId())
                    .findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("CascadeParent class must have DatabaseField(id = true) or DatabaseField(generatedId = true)"));
            parentIdField.setAccessible(true);
            Object parentId = parentIdField.get(parentEntity);

            // delete child rows whose @CascadeDelete column references the parent's id
            for (Class<?> childClass : parentAnnotation.children()) {
                for (Field field : childClass.getDeclaredFields()) {
                    if (field.isAnnotationPresent(CascadeDelete.class)) {
                        // A new Dao is created for each CascadeDelete field found, on the plugin's
                        // shared connection source.
                        DataSourceConnectionSource connectionSource = JalvinixPlugin.getInstance().getDatabaseManager().getConnectionSource();
                        Repository<?, Object> childRepository = new Repository<>(DaoManager.createDao(connectionSource, childClass));
                        // The column as ORMLite names it: the field's columnName, else its default name.
                        String column = FieldType.createFieldType(connectionSource.getDatabaseType(), childRepository.dao.getTableName(), field, childClass).getColumnName();
                        // Only child classes that are cascade parents themselves are loaded row by
                        // row; the rest are removed in one statement below.
                        if (childClass.isAnnotationPresent(CascadeParent.class)) {
                            // Each child row about to go clears its own children first, on a copy of this path.
                            for (Object childEntity : childRepository.dao.queryForEq(column, parentId))
                                deleteChildEntities(childEntity, new HashSet<>(processedClasses)); // recursive call
                        }

                        // This runs after the grandchildren are gone, so a child row is deleted
                        // only once nothing below it remains.
                        childRepository.deleteBy(column, parentId);
                    }
                }
            }
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    // rethrows any throwable unchecked, without wrapping it
    @SuppressWarnings("unchecked")
    private static <X extends Throwable> RuntimeException rethrow(Throwable thrown) throws X {
        // The cast to a type variable is unchecked and erased, so the original exception, checked
        // or not, propagates; the return type only lets callers write throw rethrow(ex).
        throw (X) thrown;
    }
}
