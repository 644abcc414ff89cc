/*
 * Upgrades a Room-managed SQLite database from schema version 48 to 49. SQLite cannot change
 * column types, NOT NULL flags or primary keys in place, so migrate builds the new Book layout in
 * a scratch table and copies rows into it with one INSERT ... SELECT. It then swaps the scratch
 * table in under the old name and adds the User table. The copy moves only the columns it names;
 * every other new column starts at its declared default. The class holds no fields, so each call
 * works only on the database handle Room passes in.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Migration of the database from version 48 to 49.
 *
 * Rebuilds the Book table with the current set of columns, copying the
 * existing rows over, and creates the User table.
 */
public class Migration48To49 extends Migration {
    /**
     * Takes no arguments because the version pair is fixed in the call below. The instance keeps
     * no state, so one instance can serve every database it is handed. Room uses it only when it
     * is supplied among the database builder's migrations.
     */
    public Migration48To49() {
        // 48 is the start version and 49 the end version, and Room matches migrations by exactly
        // this pair. Opening a version 48 file with a database declared at 49 runs this step. A
        // file at version 47 needs a 47-to-48 step first, and Room chains such steps by these
        // numbers. If no chain reaches 49, Room never calls this class. Writing the numbers the
        // other way round would make it a downgrade step instead.
        super(48,49);
    }

    /**
     * The steps run in a fixed order: clear the scratch table, create it with the version 49 Book
     * schema, copy the rows, drop Book, rename the scratch table to Book, then add User. After
     * this returns, Room compares the tables with the version 49 entities and fails the open on
     * any mismatch. The column names, types, NOT NULL flags and primary keys here therefore have
     * to match the Book and User entities exactly. An exception that escapes this method undoes
     * the whole upgrade because it runs inside the open helper's transaction. The copy failure
     * caught below is thrown again, so it rolls the upgrade back. User is created with IF NOT EXISTS,
     * so an existing User table is kept as it is, whatever its columns.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {

        // The CREATE below uses IF NOT EXISTS, so a leftover Book_temp would be kept as it is. The
        // copy would then go into whatever columns that old table has, and the rename would
        // install that layout as Book. Dropping it first means the scratch table always has the
        // version 49 layout. IF EXISTS keeps this step from failing on the usual path, where no
        // such table exists.
        database.execSQL("DROP TABLE IF EXISTS `Book_temp`");

        // Create new table
        database.execSQL(

                "CREATE TABLE IF NOT EXISTS `Book_temp` ( "
                        + "`isbn` TEXT NOT NULL, "
                        + " `id` INTEGER DEFAULT 0 NOT NULL, "
                        + " `cover_image_url` TEXT, "

                        + "`authors` TEXT, "
                        + "`title` TEXT, "
                        + "`subtitle` TEXT, "
                        + "`description` TEXT, "
                        + "`video_id` TEXT, "
                        + "`audio_summary_url` TEXT, "
                        + "`html_summary_url` TEXT, "
                        + "`category` TEXT, "
                        + "`toggleLinks` INTEGER DEFAULT 0 NOT NULL, "

                        + "`skip_audio_to` TEXT, "
                        + "`skipVideoTo` TEXT, "
                        + "`affiliateUrl` TEXT, "
                        + "`audiobookOrLongVersionUrl` TEXT, "
                        + "`skipLongAudioTo` TEXT, "
                        + "`skipTextTo` TEXT, "
                        + "`relatedBooks` TEXT, "
                        + "`altAffiliateUrls` TEXT, "
                        + "`audioVisualBookOrLongVideoUrl`  TEXT, "
                        + "`skipLongVideoTo` TEXT, "
                        + "`videoPlaylistUrl` TEXT, "
                        + "`endAudioAt` TEXT,"
                        + "`endVideoAt`  TEXT,"

                        + "`hindiLongAudio` TEXT, "
                        + "`spanishLongAudio` TEXT, "
                        + "`arabicLongAudio` TEXT, "
                        + "`frenchLongAudio` TEXT, "
                        + "`portugueseLongAudio` TEXT, "
                        + "`chineseLongAudio` TEXT, "
                        + "`russianLongAudio` TEXT, "
                        + "`bengaliLongAudio` TEXT, "
                        + "`persianLongAudio` TEXT, "
                        + "`urduLongAudio` TEXT, "
                        + "`turkishLongAudio` TEXT, "
                        + "`endLongAudioAt` TEXT, "
                        + "`germanLongAudio` TEXT, "
                        + "`tamilLongAudio` TEXT, "
                        + "`japaneseLongAudio` TEXT, "
                        + "`koreanLongAudio` TEXT, "

                        + " `hindiTextShotUrl` TEXT, "
                        + " `spanishTextShotUrl` TEXT, "
                        + " `hindiVideo` TEXT, "
                        + "`spanishVideo` TEXT, "
                        + "`portugueseVideo` TEXT, "
                        + "`frenchVideo` TEXT, "
                        + "`arabicVideo` TEXT, "
                        + " `epubSummaryUrl` TEXT, "
                        + " `skipPersianAudioTo` TEXT, "
                        + " `endPersianAudioAt` TEXT, "
                        + " `italianLongAudio` TEXT, "
                        + " `thaiLongAudio` TEXT, "
                        + " `chineseVideo` TEXT, "
                        + " `russianVideo` TEXT, "
                        + "`bengaliVideo` TEXT, "
                        + "`urduVideo` TEXT, "
                        + " `persianVideo` TEXT, "
                        + " `arabicTextShotUrl` TEXT, "
                        + " `portugueseTextShotUrl` TEXT, "
                        + " `ebookOrLongTextShot` TEXT, "
                        + " `endLongVideoAt` TEXT, "
                        + " `videoSubtitleUrl` TEXT, "
                        + " `longVideoSubtitleUrl` TEXT, "
                        + " `ourYoutubeChannel` TEXT, "

                        + "  `favorited` INTEGER DEFAULT 0 NOT NULL, "
                        + "  `audioShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                        + "  `audioResumePoint` INTEGER, "
                        + "  `textResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                        + "  `videoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                        + "  `audioBookResumePoint` INTEGER, "
                        + "  `audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                        + " `shareURL` TEXT, "
                        + "  `textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                        + "  `storyshotFormat` TEXT, "
                        + "  `inProgress` INTEGER DEFAULT 0 NOT NULL, "
                        + "  `lastSeenTimeStamp` TEXT, "
                        + "  `completed` INTEGER DEFAULT 0 NOT NULL, "
                        + "  `completionTimeStamp` TEXT, "
                        + "  `longVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                        + "  `bookmarkTimestamp` TEXT, "
                        + "  `hindiLongerAudioResumePoint` INTEGER, "
                        + "  `spanishLongerAudioResumePoint` INTEGER, "
                        + "  `arabicLongerAudioResumePoint` INTEGER, "
                        + "  `frenchLongerAudioResumePoint` INTEGER, "
                        + "  `portugueseLongerAudioResumePoint` INTEGER, "
                        + "  `chineseLongerAudioResumePoint` INTEGER, "
                        + "  `russianLongerAudioResumePoint` INTEGER, "
                        + "  `bengaliLongerAudioResumePoint` INTEGER, "
                        + "  `persianLongerAudioResumePoint` INTEGER, "
                        + "  `urduLongerAudioResumePoint` INTEGER, "
                        + "  `turkishLongerAudioResumePoint` INTEGER, "
                        + "  `hindiLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL,"
                        + "  `spanishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL,"
                        + "  `frenchLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL,"
                        + "  `arabicLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL,"
                        + "  `portugueseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL,"
                        + "  `chineseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL,"
                        + "  `russianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL,"
                        + "  `bengaliLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL,"
                        + "  `persianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL,"
                        + "  `urduLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL,"
                        + "  `turkishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL,"

                        + "  `germanLongerAudioResumePoint` INTEGER, "
                        + "  `tamilLongerAudioResumePoint` INTEGER, "
                        + "  `japaneseLongerAudioResumePoint` INTEGER, "
                        + "  `koreanLongerAudioResumePoint` INTEGER, "
                        + "  `germanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                        + "  `tamilLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                        + "  `japaneseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                        + "  `koreanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                        + "  `hindiTextShotResumePoint` TEXT, "
                        + "  `hindiTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                        + "  `spanishTextShotResumePoint` TEXT, "
                        + "  `spanishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                        + "  `downloadedShotCount` INTEGER DEFAULT 0 NOT NULL, "
                        + "  `downloadedTimestamp` TEXT, "
                        + "  `remoteDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                        + "  `hindiVideoResumePoint` INTEGER DEFAULT 0 NOT NULL,"
                        + "  `spanishVideoResumePoint` INTEGER DEFAULT 0 NOT NULL,"
                        + "  `portugueseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL,"
                        + "  `frenchVideoResumePoint` INTEGER DEFAULT 0 NOT NULL,"
                        + "  `arabicVideoResumePoint` INTEGER DEFAULT 0 NOT NULL,"
                        + " `epubResumePoint` TEXT,"
                        + " `epubDownloaded` INTEGER DEFAULT 0 NOT NULL,"
                        + " `italianLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL,"
                        + " `italianLongAudioResumePoint` INTEGER,"
                        + " `thaiLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL,"
                        + " `thaiLongAudioResumePoint` INTEGER,"
                        + " `chineseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL,"
                        + " `russianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL,"
                        + " `bengaliVideoResumePoint` INTEGER DEFAULT 0 NOT NULL,"
                        + " `urduVideoResumePoint` INTEGER DEFAULT 0 NOT NULL,"
                        + " `persianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL,"
                        + " `arabicTextShotResumePoint` TEXT, "
                        + " `arabicTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                        + " `portugueseTextShotResumePoint` TEXT, "
                        + " `portugueseTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                        + " `ebookOrLongTextShotResumePoint` TEXT, "
                        + " `ebookOrLongTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                        + " `textShotShareURL` TEXT, "
                        + " `machineAudiobook` TEXT, "
                        + " `machineAudiobookResumePoint` INTEGER, "
                        + " `machineAudiobookDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                        + " `epubTTSResumePoint` TEXT,"
                        + " `ebookTTSResumePoint` TEXT,"
                        + " `teluguAudio` TEXT, "
                        + " `teluguAudioResumePoint` INTEGER, "
                        + " `teluguAudioDownloaded` INTEGER DEFAULT 0 NOT NULL,"

                        + " `indonesianAudio` TEXT, "
                        + " `indonesianAudioResumePoint` INTEGER, "
                        + " `indonesianAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                        + " `teluguVideo` TEXT, "
                        + " `teluguVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "

                        + " `indonesianVideo` TEXT, "
                        + " `indonesianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "

                        + "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)"
        );

        // The INSERT list and the SELECT list pair up by position, not by name. A column added to
        // one list must go at the same place in the other, or values land in the wrong columns.
        // Every name in the SELECT must exist in the version 48 Book table; one missing name fails
        // with a no-such-column error. New columns left out of the INSERT list take their declared
        // default. For example, title, authors and cover_image_url arrive as NULL, and id and
        // toggleLinks arrive as 0. Defaults apply only to omitted columns. A NULL read from the
        // old table into a DEFAULT 0 NOT NULL column, such as favorited, fails the insert instead
        // of becoming 0. Because the key is declared ON CONFLICT REPLACE, two old rows with the
        // same isbn leave only the later one copied.
        try {
            // Move existing rows to the temp table
            database.execSQL(
                    "INSERT INTO `Book_temp` (`isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`,"
                            + "`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`,"
                            + "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`,"
                            + "`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`,`urduLongerAudioResumePoint`,`turkishLongerAudioResumePoint`,"
                            + "`hindiLongerAudioDownloaded`, `spanishLongerAudioDownloaded`,`frenchLongerAudioDownloaded`, `arabicLongerAudioDownloaded`,"
                            + "`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`,`russianLongerAudioDownloaded`,`bengaliLongerAudioDownloaded`,"
                            + "`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`, `turkishLongerAudioDownloaded`, `completionTimeStamp`,"
                            + " `germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`,"
                            + " `germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`,"
                            + "`hindiTextShotResumePoint`, `hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, `audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, "
                            + " `hindiVideo`, `spanishVideo`, `downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, `hindiVideoResumePoint`, `spanishVideoResumePoint`, "
                            + "`portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`,  `frenchVideoResumePoint`, `arabicVideoResumePoint`, "
                            + "`epubResumePoint`, `epubDownloaded`, `italianLongAudio`, `thaiLongAudio`, "
                            + "`chineseVideo`, `russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, `italianLongAudioDownloaded`, `italianLongAudioResumePoint`, "
                            + " `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, `chineseVideoResumePoint`, `russianVideoResumePoint`, "
                            + " `bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`, `arabicTextShotUrl`, `portugueseTextShotUrl`,  "
                            + "`ebookOrLongTextShot`, `arabicTextShotResumePoint`, `arabicTextShotDownloaded`, "
                            + "`portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`, `ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, "
                            + "`machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`, `shareURL`, `textShotShareURL`, "
                            + " `machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`, `epubTTSResumePoint`, `ebookTTSResumePoint`, "
                            + " `teluguAudio`, `teluguAudioResumePoint`, `teluguAudioDownloaded`, "

                            + " `indonesianAudio`, `indonesianAudioResumePoint`, `indonesianAudioDownloaded`, "
                            + " `teluguVideo`, `teluguVideoResumePoint`, "
                            + " `indonesianVideo`, `indonesianVideoResumePoint` ) "

                            + " SELECT `isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, "
                            + "`videoResumePoint`, `audioBookResumePoint`,`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, "
                            + "`inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`, "
                            + "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`,"
                            + "`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`,`urduLongerAudioResumePoint`, `turkishLongerAudioResumePoint`,"
                            + "`hindiLongerAudioDownloaded`,`spanishLongerAudioDownloaded`,`frenchLongerAudioDownloaded`,`arabicLongerAudioDownloaded`,"
                            + "`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`,`russianLongerAudioDownloaded`,`bengaliLongerAudioDownloaded`,"
                            + "`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`,`turkishLongerAudioDownloaded`, `completionTimeStamp`,"
                            + "`germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, `germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`,"
                            + " `japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, `hindiTextShotResumePoint`, `hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, `audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, "
                            + " `hindiVideo`, `spanishVideo`, `downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, `hindiVideoResumePoint`, `spanishVideoResumePoint`, "
                            + "`portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`, "
                            + "`frenchVideoResumePoint`, `arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`, `italianLongAudio`, `thaiLongAudio`, "
                            + "`chineseVideo`, `russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, `italianLongAudioDownloaded`, `italianLongAudioResumePoint`, "
                            + " `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, `chineseVideoResumePoint`, `russianVideoResumePoint`, "
                            + " `bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`, `arabicTextShotUrl`, `portugueseTextShotUrl`, `ebookOrLongTextShot`,"
                            + " `arabicTextShotResumePoint`, `arabicTextShotDownloaded`, "
                            + "`portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`, `ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, "
                            + "`machineAudiobook`, `machineAudiobookResumePoint`,`machineAudiobookDownloaded`, `shareURL`, `textShotShareURL`, "
                            + "`machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`, `epubTTSResumePoint`, `ebookTTSResumePoint`, "
                            +"`teluguAudio`, `teluguAudioResumePoint`, `teluguAudioDownloaded`, "

                            + " `indonesianAudio`, `indonesianAudioResumePoint`, `indonesianAudioDownloaded`, "
                            + " `teluguVideo`, `teluguVideoResumePoint`, "
                            + " `indonesianVideo`, `indonesianVideoResumePoint`  "

                            + " FROM `Book`");
        } catch (Exception e) {
            // The try block can throw only unchecked exceptions, so Java's precise rethrow lets
            // migrate rethrow a variable typed Exception without declaring a throws clause. The
            // same exception object propagates, with its original type and stack trace. Control
            // then leaves migrate before the DROP below, so the old Book table is never removed by
            // a failed copy. The Book_temp created above is undone along with the rest of the
            // transaction. When the copy succeeds, the DROP and RENAME leave a single table named
            // Book with the new layout, and the User table is created after that.
            throw e;
        }

        // Drop the old table
        database.execSQL("DROP TABLE `Book`");

        // Change the table name to the correct one
        database.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");

        //User table is added
        database.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT, `fullName` TEXT, `firstName` TEXT, `LastName` TEXT, `provider` TEXT, `androidGdpr` TEXT, `subscriptionStatus` TEXT, `referred` TEXT, `userId` TEXT, `inviteLink` TEXT)");


    }
}
