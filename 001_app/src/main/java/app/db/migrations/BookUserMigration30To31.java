/*
 * Moves the database from schema 30 to 31 by rebuilding Book with one more column, endVideoAt. The
 * new table is built as a temp table, filled from the old Book, and then renamed over it. Unlike
 * the previous step, the copy reads values without IFNULL, so a NULL in a NOT NULL source column
 * makes SQLite reject the INSERT. That failure is reported as an IllegalStateException. User is
 * only created if it is missing.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class BookUserMigration30To31 extends Migration {
    public BookUserMigration30To31() {
        // Room uses this migration to take a version 30 database to version 31.
        super(30, 31);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Drops any Book_temp from an earlier failed run, so the table created next starts empty
        // and has exactly the layout below.
        String CREATE_NEW_BOOK_TABLE = "DROP TABLE IF EXISTS `Book_temp`";
        database.execSQL(CREATE_NEW_BOOK_TABLE);

        // The version 30 layout plus endVideoAt after endAudioAt. In migrated rows, both of these,
        // like every other column outside the copy list, end up NULL or 0.
        CREATE_NEW_BOOK_TABLE = "" +
                        "CREATE TABLE IF NOT EXISTS `Book_temp` ( " +
                        "`isbn` TEXT NOT NULL,  " +
                        "`id` INTEGER DEFAULT 0 NOT NULL,  " +
                        "`cover_image_url` TEXT, " +
                        "`authors` TEXT, " +
                        "`title` TEXT, " +
                        "`subtitle` TEXT, " +
                        "`description` TEXT, " +
                        "`video_id` TEXT, " +
                        "`audio_summary_url` TEXT, " +
                        "`html_summary_url` TEXT, " +
                        "`category` TEXT, " +
                        "`toggleLinks` INTEGER DEFAULT 0 NOT NULL, " +
                        "`skip_audio_to` TEXT, " +
                        "`skipVideoTo` TEXT, " +
                        "`affiliateUrl` TEXT, " +
                        "`audiobookOrLongVersionUrl` TEXT, " +
                        "`skipLongAudioTo` TEXT, " +
                        "`skipTextTo` TEXT, " +
                        "`relatedBooks` TEXT, " +
                        "`altAffiliateUrls` TEXT, " +
                        "`audioVisualBookOrLongVideoUrl` TEXT, " +
                        "`skipLongVideoTo` TEXT, " +
                        "`videoPlaylistUrl` TEXT, " +
                        "`endAudioAt` TEXT, " +
                        "`endVideoAt` TEXT, " +
                        "`favorited` INTEGER DEFAULT 0 NOT NULL, " +
                        "`downloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`audioResumePoint` INTEGER, " +
                        "`textResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`videoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`audioBookResumePoint` INTEGER, " +
                        "`audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`shareURL` TEXT, " +
                        "`textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`storyshotFormat` TEXT, " +
                        "`inProgress` INTEGER DEFAULT 0 NOT NULL, " +
                        "`lastSeenTimeStamp` INTEGER DEFAULT 0 NOT NULL, " +
                        "`completed` INTEGER DEFAULT 0 NOT NULL, " +
                        "`completionTimeStamp` INTEGER DEFAULT 0 NOT NULL, " +
                        "`longVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`bookmarkTimestamp` TEXT," +
                        "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)";
        database.execSQL(CREATE_NEW_BOOK_TABLE);

        try {
            // The same 18 columns as in earlier steps are copied. A row whose isbn repeats
            // replaces the earlier one because of ON CONFLICT REPLACE on the key.
            String TRANSFER_BOOK_DATA = "INSERT INTO `Book_temp` " +
                    "(`isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`, `audioBookDownloaded`, `shareURL`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`," +
                    "`completionTimeStamp`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`) " +
                    "SELECT `isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`," +
                    "`audioBookDownloaded`, `shareURL`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`," +
                    "`completionTimeStamp`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp` FROM `Book`";
            // A failure here stops the migration, so Book is not dropped or replaced by the empty
            // Book_temp.
            database.execSQL(TRANSFER_BOOK_DATA);
        } catch (Exception e) {
            // Wraps the failure in a message naming this step and keeps the original exception as
            // its cause, so the underlying SQL error stays visible in the stack trace.
            throw new IllegalStateException("Book data copy failed during migration 30 to 31", e);
        }

        //Drop Old Book table
        database.execSQL("DROP TABLE `Book`");
        // Renaming only works after the drop, since the name Book must be free.
        database.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");

        //User
        CREATE_NEW_BOOK_TABLE = "" +
                "CREATE TABLE IF NOT EXISTS `User` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`email` TEXT, " +
                "`fullName` TEXT, " +
                "`firstName` TEXT, " +
                "`LastName` TEXT, " +
                "`provider` TEXT, " +
                "`androidGdpr` TEXT, " +
                "`subscriptionStatus` TEXT, " +
                "`referred` TEXT, " +
                "`userId` TEXT)";
        // Leaves an existing User table and its rows untouched, and creates an empty one only when
        // none exists.
        database.execSQL(CREATE_NEW_BOOK_TABLE);
    }
}
