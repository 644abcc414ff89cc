/*
 * Upgrades the Room database from schema 28 to 29 by rebuilding the Book and User tables instead
 * of altering them in place. Each table goes through the same sequence. Any leftover temp table is
 * dropped, and the temp table is created with the target schema. A fixed subset of columns is then
 * copied from the old table, the old table is dropped, and the temp table is renamed into its
 * place. The order matters: the old table is dropped only after the copy returns, and the rename
 * needs the old name to be free. Columns outside the copy lists start as NULL or their declared
 * default.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class BookUserMigration28To29 extends Migration {
    public BookUserMigration28To29() {
        // Room applies this migration to move a database from version 28 to version 29.
        super(28, 29);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Removes a Book_temp left behind by an earlier interrupted run. Without this, the CREATE
        // IF NOT EXISTS below would keep that old table with its stale rows or a different layout.
        String CREATE_NEW_BOOK_TABLE = "DROP TABLE IF EXISTS `Book_temp`";
        database.execSQL(CREATE_NEW_BOOK_TABLE);

        // isbn is the primary key with ON CONFLICT REPLACE, so if two copied rows share an isbn,
        // the later one replaces the earlier one instead of failing. A NULL isbn still fails its
        // NOT NULL constraint.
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
            // Only these 18 columns carry over. id, title, category, the URL fields, toggleLinks
            // and the skip fields other than skipTextTo start as 0 or NULL. Values are copied as
            // read, so a NULL in a source column whose target is NOT NULL makes SQLite abort the
            // INSERT.
            String TRANSFER_BOOK_DATA = "INSERT INTO `Book_temp` " +
                    "(`isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`, `audioBookDownloaded`, `shareURL`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`," +
                    "`completionTimeStamp`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`) " +
                    "SELECT `isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`," +
                    "`audioBookDownloaded`, `shareURL`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`," +
                    "`completionTimeStamp`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp` FROM `Book`";
            // If this throws, for example because the old Book lacks a listed column, the error is
            // passed on and the migration stops before Book is dropped.
            database.execSQL(TRANSFER_BOOK_DATA);
        } catch (Exception e) {
            // Rethrows the same exception object, so the caller sees the original SQL error.
            throw e;
        }

        //Drop Old Book table
        database.execSQL("DROP TABLE `Book`");
        // The drop must come before this rename, because the rename needs the name Book to be
        // free. After this step, Book has the schema created above.
        database.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");

        //User
        CREATE_NEW_BOOK_TABLE = "" +
                        "DROP TABLE IF EXISTS `User_temp`";
        // The same cleanup as for Book_temp: a leftover User_temp would otherwise be kept by
        // CREATE IF NOT EXISTS.
        database.execSQL(CREATE_NEW_BOOK_TABLE);

        // id is an AUTOINCREMENT key that the copy below does not list, so each copied user row
        // gets a newly assigned id rather than its old one.
        CREATE_NEW_BOOK_TABLE = "" +
                        "CREATE TABLE IF NOT EXISTS `User_temp` (" +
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
        database.execSQL(CREATE_NEW_BOOK_TABLE);

        try {
            // LastName and userId are also left out, so they are NULL in every migrated user row.
            // The other seven listed columns copy across unchanged.
            String TRANSFER_USER_DATA = "INSERT INTO `User_temp` " +
                            "(`email`, `fullName`, `firstName`, `provider`, `androidGdpr`, `subscriptionStatus`, `referred`) " +
                            "SELECT  `email`, `fullName`, `firstName`, `provider`, `androidGdpr`, `subscriptionStatus`,`referred`  FROM `User`";
            // As with Book, a failed copy is passed on and the migration stops before User is
            // dropped.
            database.execSQL(TRANSFER_USER_DATA);
        } catch (Exception e) {
            throw e;
        }

        //Drop Old User table
        database.execSQL("DROP TABLE `User`");
        // After this rename, the database holds Book and User in their new form and neither temp
        // name remains.
        database.execSQL("ALTER TABLE `User_temp` RENAME TO `User`");
    }
}
