/*
 * Moves the database from schema 29 to 30 by rebuilding Book with one added column, endAudioAt. It
 * uses the same sequence: drop the temp table, create it, copy, drop the old table, rename. The
 * copy wraps each NOT NULL flag and timestamp in IFNULL, so a NULL in the old table becomes 0
 * instead of breaking the INSERT. User is not rebuilt here; this step only makes sure a User table
 * exists with the expected columns.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class BookUserMigration29To30 extends Migration {
    public BookUserMigration29To30() {
        // Room runs this step to take a version 29 database to version 30.
        super(29, 30);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Clears a leftover Book_temp so the CREATE IF NOT EXISTS below builds a fresh, empty
        // table.
        String CREATE_NEW_BOOK_TABLE = "DROP TABLE IF EXISTS `Book_temp`";
        database.execSQL(CREATE_NEW_BOOK_TABLE);

        // The version 29 layout plus endAudioAt, placed after videoPlaylistUrl. Migrated rows get
        // NULL there because the copy does not fill it.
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

        // Example: an old row with completed NULL and completionTimeStamp 42 is written with
        // completed 0 and completionTimeStamp 42. Nullable columns such as audioResumePoint and
        // shareURL pass through as read, NULL included.
        try {
            // The copy list is unchanged from the previous step. Columns outside it reset to NULL
            // or 0, and a NULL read for a NOT NULL column is copied as its default 0.
            String TRANSFER_BOOK_DATA = "INSERT INTO `Book_temp` " +
                    "(`isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`, `audioBookDownloaded`, `shareURL`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`," +
                    "`completionTimeStamp`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`) " +
                    "SELECT `isbn`, IFNULL(`favorited`, 0), IFNULL(`downloaded`, 0), `audioResumePoint`, IFNULL(`textResumePoint`, 0), IFNULL(`videoResumePoint`, 0), `audioBookResumePoint`," +
                    "IFNULL(`audioBookDownloaded`, 0), `shareURL`, IFNULL(`textShotDownloaded`, 0), `storyshotFormat`, IFNULL(`inProgress`, 0), IFNULL(`lastSeenTimeStamp`, 0), IFNULL(`completed`, 0)," +
                    "IFNULL(`completionTimeStamp`, 0), IFNULL(`longVideoResumePoint`, 0), `skipTextTo`, `bookmarkTimestamp` FROM `Book`";
            // An exception here is rethrown, so the migration stops before Book is dropped.
            database.execSQL(TRANSFER_BOOK_DATA);
        } catch (Exception e) {
            // Rethrows the original exception unchanged.
            throw e;
        }

        //Drop Old Book table
        database.execSQL("DROP TABLE `Book`");
        // Book is dropped only after the copy returns, and it must be gone before Book_temp can
        // take its name.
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
        // IF NOT EXISTS makes this do nothing when User already exists, as it does once the 28 to
        // 29 step has run, so user rows and their layout stay as they were. Only a database with
        // no User table gets a new, empty one.
        database.execSQL(CREATE_NEW_BOOK_TABLE);
    }
}
