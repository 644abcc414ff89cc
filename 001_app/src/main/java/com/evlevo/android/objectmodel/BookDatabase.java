package com.evlevo.android.objectmodel;

import androidx.room.ColumnInfo;
import androidx.room.Database;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.RoomDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The local book and user database. Opened by BookRepository, which registers the migrations 10 to 62. */
@Database(entities = {Book.class, User.class}, version = BookDatabase.VERSION, exportSchema = false)
public abstract class BookDatabase extends RoomDatabase {
    static final int VERSION = 62;

    private static final Map<Class<?>, List<Field>> COLUMNS = new ConcurrentHashMap<>();

    public abstract BookDao bookDao();

    /** The persisted fields of an entity, in declaration order: all but static, transient and @Ignore ones. */
    static List<Field> columns(Class<?> entity) {
        return COLUMNS.computeIfAbsent(entity, type -> {
            List<Field> fields = new ArrayList<>();
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
            return fields;
        });
    }

    static String columnName(Field field) {
        ColumnInfo info = field.getAnnotation(ColumnInfo.class);
        return info != null ? info.name() : field.getName();
    }

    /** SQLite type of a column: TEXT for strings, INTEGER for the rest; primitives and the key are NOT NULL. */
    static String columnType(Field field) {
        return field.getType() == String.class ? "TEXT" : "INTEGER";
    }

    static boolean notNull(Field field) {
        return field.getType().isPrimitive() || field.isAnnotationPresent(PrimaryKey.class);
    }
}
