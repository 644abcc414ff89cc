package com.evlevo.android.objectmodel;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The local book and user database. Opened by BookRepository, which registers the migrations 10 to 62. */
@Database(entities = {Book.class, User.class}, version = BookDatabase.VERSION, exportSchema = false)
public abstract class BookDatabase extends RoomDatabase {
    static final int VERSION = 62;

    private static final Map<Class<?>, List<Field>> COLUMNS = new ConcurrentHashMap<>();
    // Room's annotations are not kept at run time: the entities' @ColumnInfo names, @Ignore fields and
    // @PrimaryKey stand here again for the code that reads and writes rows.
    private static final Map<String, String> COLUMN_NAMES = Map.of("coverImageUrl", "cover_image_url",
            "videoId", "video_id", "audioSummaryUrl", "audio_summary_url", "htmlSummaryURL", "html_summary_url",
            "skipAudioTo", "skip_audio_to", "isAudioBookDownloaded", "audioBookDownloaded",
            "isTextShotDownloaded", "textShotDownloaded", "lastName", "LastName", "androidTerms2", "androidTerms");
    private static final Set<String> IGNORED = Set.of("queueListener", "bookmarks", "finishedBooks", "resumeList",
            "downloadedBooks", "appSumoUser", "latestPurchaseDate");

    public abstract BookDao bookDao();

    /** The persisted fields of an entity, in declaration order: all but static and @Ignore ones. */
    static List<Field> columns(Class<?> entity) {
        return COLUMNS.computeIfAbsent(entity, type -> {
            List<Field> fields = new ArrayList<>();
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || IGNORED.contains(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
            return fields;
        });
    }

    static String columnName(Field field) {
        return COLUMN_NAMES.getOrDefault(field.getName(), field.getName());
    }

    /** Book's key is its isbn, User's its generated id. */
    static boolean isKey(Field field) {
        return field.getName().equals(field.getDeclaringClass() == Book.class ? "isbn" : "id");
    }

    /** SQLite type of a column: TEXT for strings, INTEGER for the rest; primitives and the key are NOT NULL. */
    static String columnType(Field field) {
        return field.getType() == String.class ? "TEXT" : "INTEGER";
    }

    static boolean notNull(Field field) {
        return field.getType().isPrimitive() || isKey(field);
    }
}
