/*
 * Upgrades the app's Room database from schema version 57 to 58. The Book table is rebuilt rather
 * than altered. A new Book_temp table is created with the full version 58 column set, the rows of
 * the old Book are copied into it by an INSERT ... SELECT, the old Book is dropped and Book_temp
 * is renamed to Book. Afterwards a User table is created if the database has none. The order
 * matters: the copy needs both tables at once, and the rename needs the name Book to be free.
 * Every step shares the single transaction Room opens around migrate.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room picks a migration by its start and end versions, so this class runs only for a database
 * stored at version 57 while the app declares version 58 or later. A longer upgrade, say from 56
 * to 59, chains it after a 56 to 57 migration and before a 58 to 59 one, and Room can build such a
 * chain only when each link is registered. The class keeps no fields, so one instance can be
 * registered and reused for every database it is handed.
 */
public class Migration57To58 extends Migration {
    /**
     * Takes no arguments, so the version pair is fixed in code. Changing either number changes
     * which stored databases Room hands to migrate, and the end version must agree with the
     * version the database declares for the schema built below.
     */
    public Migration57To58() {
        // Room writes 58 as the stored version only after migrate returns normally inside the same
        // transaction. If migrate throws, the version stays at 57, the partial work is rolled
        // back, and the next open of the database tries this migration again from its first
        // statement.
        super(57, 58);
    }

    /**
     * Runs inside the upgrade transaction. An exception thrown outside the try below rolls back
     * every statement here, and the upgrade fails. A copy failure is caught and thrown again, so it
     * rolls everything back too.
     */
    @Override
    public void migrate(SupportSQLiteDatabase sqlDatabase) {
        // Removes any Book_temp already in the file so that the CREATE below really builds the
        // table. CREATE TABLE IF NOT EXISTS does nothing when the name is taken, so without this
        // drop an older Book_temp with a different column set would survive. The copy could then
        // fail on a column that table lacks, and the rename would give Book that stale layout.
        // When no such table exists, IF EXISTS turns the drop into a no-op instead of an error.
        sqlDatabase.execSQL("DROP TABLE IF EXISTS `Book_temp`");
        // The column list is the version 58 Book schema, and Room compares the tables against the
        // entity definitions it was built with once migrate returns. Any name, type, NOT NULL flag
        // or key here must match them, or the open fails. Columns the copy below does not name
        // take their defaults in every copied row. A book coming from version 57 ends with id 0,
        // toggleLinks 0 and polishTextShotDownloaded 0, while title, authors, cover_image_url and
        // polishTextShotUrl are NULL. Only isbn is NOT NULL without a default, so every row must
        // supply it.
        sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Book_temp` ( `isbn` TEXT NOT NULL,  `id` INTEGER DEFAULT 0 NOT NULL,  `cover_image_url` TEXT, `authors` TEXT, `title` TEXT, `subtitle` TEXT, `description` TEXT, `video_id` TEXT, `audio_summary_url` TEXT, `html_summary_url` TEXT, `category` TEXT, `toggleLinks` INTEGER DEFAULT 0 NOT NULL, `skip_audio_to` TEXT, `skipVideoTo` TEXT, `affiliateUrl` TEXT, `audiobookOrLongVersionUrl` TEXT, `skipLongAudioTo` TEXT, `skipTextTo` TEXT, `relatedBooks` TEXT, `altAffiliateUrls` TEXT, `audioVisualBookOrLongVideoUrl` TEXT, `skipLongVideoTo` TEXT, `videoPlaylistUrl` TEXT, `endAudioAt` TEXT, `endVideoAt` TEXT, `hindiLongAudio` TEXT, `spanishLongAudio` TEXT, `arabicLongAudio` TEXT, `frenchLongAudio` TEXT, `portugueseLongAudio` TEXT, `chineseLongAudio` TEXT, `russianLongAudio` TEXT, `bengaliLongAudio` TEXT, `persianLongAudio` TEXT, `urduLongAudio` TEXT, `turkishLongAudio` TEXT, `endLongAudioAt` TEXT, `germanLongAudio` TEXT, `tamilLongAudio` TEXT, `japaneseLongAudio` TEXT, `koreanLongAudio` TEXT, `hindiTextShotUrl` TEXT, `spanishTextShotUrl` TEXT, `hindiVideo` TEXT, `spanishVideo` TEXT, `portugueseVideo` TEXT, `frenchVideo` TEXT, `arabicVideo` TEXT, `epubSummaryUrl` TEXT, `skipPersianAudioTo` TEXT, `endPersianAudioAt` TEXT, `italianLongAudio` TEXT, `thaiLongAudio` TEXT, `chineseVideo` TEXT, `russianVideo` TEXT, `bengaliVideo` TEXT, `urduVideo` TEXT, `persianVideo` TEXT, `arabicTextShotUrl` TEXT, `portugueseTextShotUrl` TEXT, `ebookOrLongTextShot` TEXT, `endLongVideoAt` TEXT, `videoSubtitleUrl` TEXT, `longVideoSubtitleUrl` TEXT, `ourYoutubeChannel` TEXT, `pdfUrl` TEXT, `audioPlaylistUrl` TEXT, `visualNotesUrl` TEXT, `favorited` INTEGER DEFAULT 0 NOT NULL, `audioShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `audioResumePoint` INTEGER, `textResumePoint` INTEGER DEFAULT 0 NOT NULL, `videoResumePoint` INTEGER DEFAULT 0 NOT NULL, `audioBookResumePoint` INTEGER, `audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, `shareURL` TEXT, `textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `storyshotFormat` TEXT, `inProgress` INTEGER DEFAULT 0 NOT NULL, `lastSeenTimeStamp` TEXT, `completed` INTEGER DEFAULT 0 NOT NULL, `completionTimeStamp` TEXT, `longVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `bookmarkTimestamp` TEXT, `hindiLongerAudioResumePoint` INTEGER, `spanishLongerAudioResumePoint` INTEGER, `arabicLongerAudioResumePoint` INTEGER, `frenchLongerAudioResumePoint` INTEGER, `portugueseLongerAudioResumePoint` INTEGER, `chineseLongerAudioResumePoint` INTEGER, `russianLongerAudioResumePoint` INTEGER, `bengaliLongerAudioResumePoint` INTEGER, `persianLongerAudioResumePoint` INTEGER, `urduLongerAudioResumePoint` INTEGER, `turkishLongerAudioResumePoint` INTEGER, `hindiLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `spanishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `frenchLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `arabicLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `portugueseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `chineseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `russianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `bengaliLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `persianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `urduLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `turkishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `germanLongerAudioResumePoint` INTEGER, `tamilLongerAudioResumePoint` INTEGER, `japaneseLongerAudioResumePoint` INTEGER, `koreanLongerAudioResumePoint` INTEGER, `germanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `tamilLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `japaneseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `koreanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `hindiTextShotResumePoint` TEXT, `hindiTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `spanishTextShotResumePoint` TEXT, `spanishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `downloadedShotCount` INTEGER DEFAULT 0 NOT NULL, `downloadedTimestamp` TEXT, `remoteDownloaded` INTEGER DEFAULT 0 NOT NULL, `hindiVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `spanishVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `portugueseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `frenchVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `arabicVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `epubResumePoint` TEXT, `epubDownloaded` INTEGER DEFAULT 0 NOT NULL, `italianLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `italianLongAudioResumePoint` INTEGER, `thaiLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `thaiLongAudioResumePoint` INTEGER, `chineseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `russianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `bengaliVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `urduVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `persianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `arabicTextShotResumePoint` TEXT, `arabicTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `portugueseTextShotResumePoint` TEXT, `portugueseTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `ebookOrLongTextShotResumePoint` TEXT, `ebookOrLongTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `textShotShareURL` TEXT, `machineAudiobook` TEXT, `machineAudiobookResumePoint` INTEGER, `machineAudiobookDownloaded` INTEGER DEFAULT 0 NOT NULL,  `epubTTSResumePoint` TEXT, `ebookTTSResumePoint` TEXT, `teluguAudio` TEXT,  `teluguAudioResumePoint` INTEGER, `teluguAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `indonesianAudio` TEXT, `indonesianAudioResumePoint` INTEGER, `indonesianAudioDownloaded` INTEGER DEFAULT 0 NOT NULL,  `teluguVideo` TEXT, `teluguVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `indonesianVideo` TEXT, `indonesianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `premiumAudioSummaryUrl` TEXT, `premiumAudioSummaryResumePoint` INTEGER, `premiumAudioSummaryDownloaded` INTEGER DEFAULT 0 NOT NULL,  `frenchTextShotUrl` TEXT, `frenchTextShotResumePoint` TEXT, `frenchTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `germanTextShotUrl` TEXT, `germanTextShotResumePoint` TEXT, `germanTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `italianTextShotUrl` TEXT, `italianTextShotResumePoint` TEXT, `italianTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `swedishTextShotUrl` TEXT, `swedishTextShotResumePoint` TEXT, `swedishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `japaneseTextShotUrl` TEXT, `japaneseTextShotResumePoint` TEXT, `japaneseTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `ukrainianTextShotUrl` TEXT, `ukrainianTextShotResumePoint` TEXT, `ukrainianTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `polishTextShotUrl` TEXT, `polishTextShotResumePoint` TEXT, `polishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `finnishTextShotUrl` TEXT, `finnishTextShotResumePoint` TEXT, `finnishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `turkishTextShotUrl` TEXT, `turkishTextShotResumePoint` TEXT, `turkishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL,PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");

        // Copy existing rows; if the copy fails the migration stops and rolls back
        try {
            // The INSERT column list and the SELECT list pair up by position, not by name. Adding,
            // removing or reordering a column on one side must be mirrored on the other, or values
            // land in the wrong column. Every column named after SELECT must exist in the version
            // 57 Book, or the whole statement fails. A NULL read from the old table into a column
            // that is NOT NULL here also fails the whole statement, because the default applies
            // only when a column is left out of the list. On any failure, the error is passed on
            // and the drop below never runs, so existing books are kept. If two source rows share an
            // isbn, the one inserted last is the one kept.
            sqlDatabase.execSQL("INSERT INTO `Book_temp` (`isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`, `audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`," +
                    "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`," +
                    "`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`," +
                    "`urduLongerAudioResumePoint`,`turkishLongerAudioResumePoint`," +
                    "`hindiLongerAudioDownloaded`, `spanishLongerAudioDownloaded`," +
                    "`frenchLongerAudioDownloaded`, `arabicLongerAudioDownloaded`," +
                    "`portugueseLongerAudioDownloaded`," +
                    "`chineseLongerAudioDownloaded`," +
                    "`russianLongerAudioDownloaded`," +
                    "`bengaliLongerAudioDownloaded`," +
                    "`persianLongerAudioDownloaded`," +
                    "`urduLongerAudioDownloaded`," +
                    "`turkishLongerAudioDownloaded`, `completionTimeStamp`," +
                    "`germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`," +
                    "`japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`," +
                    "`germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`," +
                    "`japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`," +
                    "`hindiTextShotResumePoint`, `hindiTextShotDownloaded`," +
                    "`spanishTextShotResumePoint`, `spanishTextShotDownloaded`," +
                    "`audio_summary_url`, `html_summary_url`," +
                    "`hindiTextShotUrl`, `spanishTextShotUrl`,  " +
                    "`hindiVideo`, `spanishVideo`,`downloadedShotCount`, " +
                    "`downloadedTimestamp`, `remoteDownloaded`,`hindiVideoResumePoint`, " +
                    "`spanishVideoResumePoint`, " +
                    "`portugueseVideo`, `frenchVideo`, `arabicVideo`,`epubSummaryUrl`, " +
                    "`portugueseVideoResumePoint`,  " +
                    "`frenchVideoResumePoint`, "+
                    "`arabicVideoResumePoint`, " +
                    "`epubResumePoint`, `epubDownloaded`, " +
                    "`italianLongAudio`, `thaiLongAudio`, " +
                    "`chineseVideo`, " +
                    "`russianVideo`," +
                    " `bengaliVideo`, `urduVideo`, `persianVideo`," +
                    " `italianLongAudioDownloaded`," +
                    " `italianLongAudioResumePoint`,  " +
                    "`thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, " +
                    "`chineseVideoResumePoint`, " +
                    "`russianVideoResumePoint`, " +
                    "`bengaliVideoResumePoint`, " +
                    "`urduVideoResumePoint`, " +
                    "`persianVideoResumePoint`," +
                    "`arabicTextShotUrl`, `portugueseTextShotUrl`,`ebookOrLongTextShot`,"+
                    "`arabicTextShotResumePoint`, `arabicTextShotDownloaded`,"+
                    "`portugueseTextShotResumePoint`,  "+
                    "`portugueseTextShotDownloaded`,"+
                    " `ebookOrLongTextShotResumePoint`,"+
                    " `ebookOrLongTextShotDownloaded`,"+
                    "`machineAudiobook`, `machineAudiobookResumePoint`, " +
                    "`machineAudiobookDownloaded`, `shareURL`," +
                    "`textShotShareURL`," +
                    "`machineAudiobook`, " +
                    "`machineAudiobookResumePoint`, " +
                    "`machineAudiobookDownloaded`, " +
                    "`epubTTSResumePoint`, " +
                    "`ebookTTSResumePoint`," +
                    "`teluguAudio`," +
                    " `teluguAudioResumePoint`, `teluguAudioDownloaded`," +
                    "`indonesianAudio`, `indonesianAudioResumePoint`, `indonesianAudioDownloaded`," +
                    " `teluguVideo`, `teluguVideoResumePoint`," +
                    " `indonesianVideo`, `indonesianVideoResumePoint`, " +
                    " `audiobookOrLongVersionUrl`," +
                    "`hindiLongAudio`," +
                    " `spanishLongAudio`," +
                    " `arabicLongAudio`," +
                    " `portugueseLongAudio`," +
                    " `frenchLongAudio`," +
                    " `chineseLongAudio`, " +
                    "`russianLongAudio`," +
                    "`bengaliLongAudio`, " +
                    "`urduLongAudio`," +
                    " `persianLongAudio`, " +
                    " `turkishLongAudio`," +
                    "`tamilLongAudio`, " +
                    "`japaneseLongAudio`, " +
                    " `koreanLongAudio`," +
                    " `video_id`," +
                    " `audioVisualBookOrLongVideoUrl`," +
                    " `premiumAudioSummaryUrl`, " +
                    "`premiumAudioSummaryResumePoint`, " +
                    "`premiumAudioSummaryDownloaded`, " +
                    "`frenchTextShotUrl`, `frenchTextShotResumePoint`, " +
                    "`frenchTextShotDownloaded`, `germanTextShotUrl`, `germanTextShotResumePoint`, " +
                    "`germanTextShotDownloaded`, `italianTextShotUrl`,`italianTextShotResumePoint`, `italianTextShotDownloaded`, " +
                    "`swedishTextShotUrl`,`swedishTextShotResumePoint`,`swedishTextShotDownloaded`  , " +
                    "`japaneseTextShotUrl`,`japaneseTextShotResumePoint`,`japaneseTextShotDownloaded`  , " +
                    "`ukrainianTextShotUrl`,`ukrainianTextShotResumePoint`,`ukrainianTextShotDownloaded`  " +
                    ") SELECT `isbn`, `favorited`, `audioShotDownloaded`, " +
                    "`audioResumePoint`, `textResumePoint`, `videoResumePoint`, " +
                    "`audioBookResumePoint`,`audioBookDownloaded`, `textShotDownloaded`," +
                    " `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, " +
                    "`completed`, `longVideoResumePoint`," +
                    " `skipTextTo`, `bookmarkTimestamp`," +
                    "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, " +
                    "`arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, " +
                    "`portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`," +
                    "`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`," +
                    "`urduLongerAudioResumePoint`, `turkishLongerAudioResumePoint`," +
                    "`hindiLongerAudioDownloaded`," +
                    "`spanishLongerAudioDownloaded`," +
                    "`frenchLongerAudioDownloaded`," +
                    "`arabicLongerAudioDownloaded`," +
                    "`portugueseLongerAudioDownloaded`," +
                    "`chineseLongerAudioDownloaded`," +
                    "`russianLongerAudioDownloaded`," +
                    "`bengaliLongerAudioDownloaded`," +
                    "`persianLongerAudioDownloaded`," +
                    "`urduLongerAudioDownloaded`," +
                    "`turkishLongerAudioDownloaded`, `completionTimeStamp`," +
                    "`germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`," +
                    "`japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`," +
                    "`germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`," +
                    "`japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`," +
                    "`hindiTextShotResumePoint`, `hindiTextShotDownloaded`," +
                    "`spanishTextShotResumePoint`, `spanishTextShotDownloaded`," +
                    "`audio_summary_url`, `html_summary_url`," +
                    "`hindiTextShotUrl`, `spanishTextShotUrl`,"+
                    "`hindiVideo`, `spanishVideo`, " +
                    "`downloadedShotCount`, `downloadedTimestamp`," +
                    " `remoteDownloaded`," +
                    "`hindiVideoResumePoint`, `spanishVideoResumePoint`," +
                    "`portugueseVideo`, `frenchVideo`, " +
                    "`arabicVideo`,`epubSummaryUrl`,`portugueseVideoResumePoint`,"+
                    " `frenchVideoResumePoint`, "+
                    "`arabicVideoResumePoint`, " +
                    "`epubResumePoint`, `epubDownloaded`, `italianLongAudio`, `thaiLongAudio`," +
                    " `chineseVideo`, " +
                    " `russianVideo`, "+
                    "`bengaliVideo`, `urduVideo`, `persianVideo`," +
                    " `italianLongAudioDownloaded`," +
                    " `italianLongAudioResumePoint`, "+
                    " `thaiLongAudioDownloaded`, "+
                    "`thaiLongAudioResumePoint`, " +
                    "`chineseVideoResumePoint`, " +
                    "`russianVideoResumePoint`, "+
                    "`bengaliVideoResumePoint`, " +
                    "`urduVideoResumePoint`, " +
                    "`persianVideoResumePoint`," +
                    "`arabicTextShotUrl`, `portugueseTextShotUrl`,`ebookOrLongTextShot`, "+
                    "`arabicTextShotResumePoint`, `arabicTextShotDownloaded`,"+
                    "`portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`,"+
                    " `ebookOrLongTextShotResumePoint`,"+
                    " `ebookOrLongTextShotDownloaded`,"+
                    "`machineAudiobook`," +
                    " `machineAudiobookResumePoint`," +
                    " `machineAudiobookDownloaded`," +
                    " `shareURL`," +
                    "`textShotShareURL`, " +
                    "`machineAudiobook`," +
                    " `machineAudiobookResumePoint`, " +
                    "`machineAudiobookDownloaded`, " +
                    "`epubTTSResumePoint`, " +
                    "`ebookTTSResumePoint`, " +
                    "`teluguAudio`, " +
                    "`teluguAudioResumePoint`, " +
                    "`teluguAudioDownloaded`," +
                    "`indonesianAudio`, " +
                    "`indonesianAudioResumePoint`, `indonesianAudioDownloaded`," +
                    " `teluguVideo`, "+
                    "`teluguVideoResumePoint`,"+
                    " `indonesianVideo`, " +
                    "`indonesianVideoResumePoint`, " +
                    " `audiobookOrLongVersionUrl`, "+
                    " `hindiLongAudio`," +
                    " `spanishLongAudio`," +
                    " `arabicLongAudio`," +
                    " `portugueseLongAudio`," +
                    " `frenchLongAudio`," +
                    " `chineseLongAudio`, " +
                    "`russianLongAudio`," +
                    "`bengaliLongAudio`, " +
                    "`urduLongAudio`," +
                    " `persianLongAudio`, " +
                    " `turkishLongAudio`," +
                    "`tamilLongAudio`, " +
                    "`japaneseLongAudio`, " +
                    "`koreanLongAudio`, "+
                    " `video_id`," +
                    " `audioVisualBookOrLongVideoUrl`," +
                    " `premiumAudioSummaryUrl`," +
                    " `premiumAudioSummaryResumePoint`, " +
                    "`premiumAudioSummaryDownloaded`, "+
                    "`frenchTextShotUrl`, `frenchTextShotResumePoint`, "+
                    "`frenchTextShotDownloaded`,  `germanTextShotUrl`,"+
                    " `germanTextShotResumePoint`, "+
                    "`germanTextShotDownloaded`," +
                    " `italianTextShotUrl`,"+
                    "`italianTextShotResumePoint`, "+
                    "`italianTextShotDownloaded`, "+
                    "`swedishTextShotUrl`,`swedishTextShotResumePoint`,`swedishTextShotDownloaded`  , "+
                    "`japaneseTextShotUrl`,`japaneseTextShotResumePoint`,`japaneseTextShotDownloaded`  , "+
                    "`ukrainianTextShotUrl`,`ukrainianTextShotResumePoint`,`ukrainianTextShotDownloaded` "+
                    " FROM `Book`" );
        } catch (Exception e) {
            // Rethrows the same object, so the caller sees the original SQLite error and stack
            // trace with nothing wrapped around it. This compiles without a throws clause because
            // execSQL declares only android.database.SQLException, which is unchecked. Java's
            // precise rethrow lets an unchanged caught variable be thrown as whatever the try
            // block can actually throw. A call that throws a checked exception, added inside the
            // try, would make this line a compile error until that exception is handled.
            throw e;
        }

        // Runs only once the copy has succeeded, since reaching this line means no exception left
        // the try. Dropping Book also removes every index and trigger defined on it. The renamed
        // table keeps only what its own definition implies, such as the automatic index SQLite
        // builds for the isbn primary key. Any index or trigger the app relies on for Book at
        // version 58 would have to be created after the rename.
        sqlDatabase.execSQL("DROP TABLE `Book`");

        // The rename can only follow the drop, because SQLite refuses to rename a table to a name
        // another table already holds. Renaming keeps the rows, the columns and the ON CONFLICT
        // REPLACE clause. Once it runs, any later insert of a Book whose isbn already exists
        // deletes the stored row and writes the new one instead of failing with a constraint
        // error. A book saved twice keeps only the second insert's values, including defaults for
        // any columns that insert left out.
        sqlDatabase.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");

        // Creates User only when the database has no table of that name, so an existing User
        // table, whatever its columns, is left untouched. The id column is an alias for SQLite's
        // rowid. AUTOINCREMENT makes SQLite record the highest id ever used in sqlite_sequence, so
        // ids of deleted users are not handed out again. Because this runs in the same transaction
        // as the Book rebuild, a failure here also undoes the copy, drop and rename above.
        sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT, `fullName` TEXT, `firstName` TEXT, `LastName` TEXT, `provider` TEXT, `androidGdpr` TEXT, `subscriptionStatus` TEXT, `referred` TEXT, `userId` TEXT, `inviteLink` TEXT)");
    }
}
