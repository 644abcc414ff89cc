/*
 * Moves the database from schema 31 to 32 by rebuilding Book with per-language long audio columns.
 * For each of 11 languages, it adds a TEXT column, a nullable INTEGER resume point and an INTEGER
 * downloaded flag that defaults to 0. The rebuild follows the usual order: clear Book_temp, create
 * it, copy from Book, drop Book, rename Book_temp to Book. Only the same 18 columns as in earlier
 * steps carry over, so every language column starts as NULL, or 0 for the downloaded flags. User
 * is created only if absent.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class BookUserMigration31To32 extends Migration {
    public BookUserMigration31To32() {
        // Room applies this step to a version 31 database to reach version 32.
        super(31, 32);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Removes a stale Book_temp first, so the CREATE IF NOT EXISTS below cannot keep an older
        // table that lacks the language columns.
        String CREATE_NEW_BOOK_TABLE = "DROP TABLE IF EXISTS `Book_temp`";
        database.execSQL(CREATE_NEW_BOOK_TABLE);

        // After the migration, Room compares the rebuilt table with its Book entity, so the column
        // names, types, NOT NULL flags and key here have to match it. The 11 language TEXT columns
        // sit after endVideoAt. The resume points and downloaded flags follow bookmarkTimestamp.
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
                        "`hindiLongAudio` TEXT, " +
                        "`spanishLongAudio` TEXT, " +
                        "`arabicLongAudio` TEXT, " +
                        "`frenchLongAudio` TEXT, " +
                        "`portugueseLongAudio` TEXT, " +
                        "`chineseLongAudio` TEXT, " +
                        "`russianLongAudio` TEXT, " +
                        "`bengaliLongAudio` TEXT, " +
                        "`persianLongAudio` TEXT, " +
                        "`urduLongAudio` TEXT, " +
                        "`turkishLongAudio` TEXT, " +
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
                        "`bookmarkTimestamp` TEXT, " +
                        "`hindiLongerAudioResumePoint` INTEGER, " +
                        "`spanishLongerAudioResumePoint` INTEGER, " +
                        "`arabicLongerAudioResumePoint` INTEGER, " +
                        "`frenchLongerAudioResumePoint` INTEGER, " +
                        "`portugueseLongerAudioResumePoint` INTEGER, " +
                        "`chineseLongerAudioResumePoint` INTEGER, " +
                        "`russianLongerAudioResumePoint` INTEGER, " +
                        "`bengaliLongerAudioResumePoint` INTEGER, " +
                        "`persianLongerAudioResumePoint` INTEGER, " +
                        "`urduLongerAudioResumePoint` INTEGER, " +
                        "`turkishLongerAudioResumePoint` INTEGER, " +
                        "`hindiLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`spanishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`frenchLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`arabicLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`portugueseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`chineseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`russianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`bengaliLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`persianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`urduLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`turkishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL," +
                        "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)";
        database.execSQL(CREATE_NEW_BOOK_TABLE);

        try {
            // The copy list is the same 18 columns as before. Example: a migrated book gets
            // hindiLongAudio NULL, hindiLongerAudioResumePoint NULL and hindiLongerAudioDownloaded
            // 0, and endAudioAt and endVideoAt also reset to NULL.
            String TRANSFER_BOOK_DATA = "INSERT INTO `Book_temp` " +
                    "(`isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`, `audioBookDownloaded`, `shareURL`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`," +
                    "`completionTimeStamp`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`) " +
                    "SELECT `isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`," +
                    "`audioBookDownloaded`, `shareURL`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`," +
                    "`completionTimeStamp`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp` FROM `Book`";
            // An exception here is rethrown, so the migration stops before Book is dropped.
            // That keeps the existing rows when this single INSERT fails.
            database.execSQL(TRANSFER_BOOK_DATA);
        } catch (Exception e) {
            // Rethrows the exception unchanged to the caller of migrate.
            throw e;
        }

        //Drop Old Book table
        database.execSQL("DROP TABLE `Book`");
        // The old Book must be dropped before this rename, since two tables cannot share the name.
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
        // CREATE TABLE IF NOT EXISTS does nothing when User is present, so user rows survive this
        // step as they are. On a database without User, it creates an empty table with this
        // layout.
        database.execSQL(CREATE_NEW_BOOK_TABLE);
    }
}
