/*
 * Moves the Book table to schema version 48 by building a new table beside the old one, copying
 * the saved per-book state across, and then swapping the new table in under the old name. The
 * steps run in a fixed order: clear any leftover temp table, create it, copy the rows, drop the
 * old table, rename the temp table, and finally add a User table. The INSERT column list and the
 * CREATE TABLE definition have to agree, so a column added to one usually needs a matching change
 * in the other and in the SELECT list.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

// Rebuilds the Book table for schema version 48 and creates the User table.
public class BookTableMigration47To48 extends Migration {

    /**
     * The migration framework applies this migration to databases at version 47 to move them to
     * version 48, so it runs once per install on that upgrade path.
     */
    public BookTableMigration47To48(){
        // The two numbers are the start and end schema versions. Changing either one changes which
        // databases this code is applied to.
        super(47, 48);
    }

    /**
     * The statements share one database handle and must run in the order shown. Each step depends
     * on the table state that the step before it leaves behind.
     */
    @Override
    public void migrate(SupportSQLiteDatabase db) {

        // Because the CREATE below uses IF NOT EXISTS, a Book_temp left over from an earlier
        // interrupted run would be reused with its old rows and layout. Dropping it first makes
        // sure the copy lands in a freshly created, empty table.
        db.execSQL("DROP TABLE IF EXISTS `Book_temp`");

        // Defines the full version 48 layout. Room checks the migrated table against the schema it
        // expects for version 48 and fails if the names, types, nullability or primary key differ,
        // so this text must follow the entity definition exactly. The ON CONFLICT REPLACE applies
        // only to the primary key on isbn: when two copied rows share an isbn, the later one
        // replaces the earlier, so at most one row per isbn is kept. Columns such as teluguAudio,
        // indonesianVideo and their resume and downloaded fields appear only here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Book_temp` ( `isbn` TEXT NOT NULL, " +
                " `id` INTEGER DEFAULT 0 NOT NULL, " +
                " `cover_image_url` TEXT, `authors` TEXT, `title` TEXT, `subtitle` TEXT, `description` TEXT, `video_id` TEXT, `audio_summary_url` TEXT, `html_summary_url` TEXT, `category` TEXT, `toggleLinks` INTEGER DEFAULT 0 NOT NULL, `skip_audio_to` TEXT, `skipVideoTo` TEXT, `affiliateUrl` TEXT, `audiobookOrLongVersionUrl` TEXT, `skipLongAudioTo` TEXT, `skipTextTo` TEXT, `relatedBooks` TEXT, `altAffiliateUrls` TEXT, `audioVisualBookOrLongVideoUrl` TEXT, `skipLongVideoTo` TEXT, `videoPlaylistUrl` TEXT, `endAudioAt` TEXT, `endVideoAt` TEXT,  `hindiLongAudio` TEXT, `spanishLongAudio` TEXT, `arabicLongAudio` TEXT, `frenchLongAudio` TEXT, `portugueseLongAudio` TEXT, `chineseLongAudio` TEXT, `russianLongAudio` TEXT, `bengaliLongAudio` TEXT, `persianLongAudio` TEXT, `urduLongAudio` TEXT, `turkishLongAudio` TEXT, `endLongAudioAt` TEXT, `germanLongAudio` TEXT, `tamilLongAudio` TEXT, `japaneseLongAudio` TEXT, `koreanLongAudio` TEXT, `hindiTextShotUrl` TEXT, `spanishTextShotUrl` TEXT, `hindiVideo` TEXT, `spanishVideo` TEXT, `portugueseVideo` TEXT, `frenchVideo` TEXT, `arabicVideo` TEXT, `epubSummaryUrl` TEXT, `skipPersianAudioTo` TEXT, `endPersianAudioAt` TEXT, `italianLongAudio` TEXT, `thaiLongAudio` TEXT, `chineseVideo` TEXT, `russianVideo` TEXT, `bengaliVideo` TEXT, `urduVideo` TEXT, `persianVideo` TEXT, `arabicTextShotUrl` TEXT, `portugueseTextShotUrl` TEXT, `ebookOrLongTextShot` TEXT, `endLongVideoAt` TEXT, `videoSubtitleUrl` TEXT, `longVideoSubtitleUrl` TEXT, `favorited` INTEGER DEFAULT 0 NOT NULL, `audioShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `audioResumePoint` INTEGER, `textResumePoint` INTEGER DEFAULT 0 NOT NULL ," +
                " `videoResumePoint` INTEGER DEFAULT 0 NOT NULL, `audioBookResumePoint` INTEGER, `audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, `shareURL` TEXT, `textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `storyshotFormat` TEXT, `inProgress` INTEGER DEFAULT 0 NOT NULL, `lastSeenTimeStamp` TEXT, `completed` INTEGER DEFAULT 0 NOT NULL, `completionTimeStamp` TEXT, `longVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `bookmarkTimestamp` TEXT, `hindiLongerAudioResumePoint` INTEGER, `spanishLongerAudioResumePoint` INTEGER, `arabicLongerAudioResumePoint` INTEGER, `frenchLongerAudioResumePoint` INTEGER, `portugueseLongerAudioResumePoint` INTEGER, `chineseLongerAudioResumePoint` INTEGER, `russianLongerAudioResumePoint` INTEGER, `bengaliLongerAudioResumePoint` INTEGER, `persianLongerAudioResumePoint` INTEGER, `urduLongerAudioResumePoint` INTEGER, `turkishLongerAudioResumePoint` INTEGER, `hindiLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `spanishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `frenchLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `arabicLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `portugueseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `chineseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `russianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `bengaliLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `persianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `urduLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `turkishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `germanLongerAudioResumePoint` INTEGER, `tamilLongerAudioResumePoint` INTEGER, `japaneseLongerAudioResumePoint` INTEGER, `koreanLongerAudioResumePoint` INTEGER, `germanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `tamilLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `japaneseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL  , `koreanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL , `hindiTextShotResumePoint` TEXT , `hindiTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL , `spanishTextShotResumePoint` TEXT, `spanishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `downloadedShotCount` INTEGER DEFAULT 0 NOT NULL, `downloadedTimestamp` TEXT, `remoteDownloaded` INTEGER DEFAULT 0 NOT NULL, `hindiVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `spanishVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `portugueseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `frenchVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `arabicVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `epubResumePoint` TEXT, `epubDownloaded` INTEGER DEFAULT 0 NOT NULL, `italianLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `italianLongAudioResumePoint` INTEGER, `thaiLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `thaiLongAudioResumePoint` INTEGER, `chineseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `russianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `bengaliVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `urduVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `persianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `arabicTextShotResumePoint` TEXT, `arabicTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `portugueseTextShotResumePoint` TEXT, `portugueseTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `ebookOrLongTextShotResumePoint` TEXT, `ebookOrLongTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `textShotShareURL` TEXT, `machineAudiobook` TEXT, " +
                "`machineAudiobookResumePoint` INTEGER, `machineAudiobookDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `epubTTSResumePoint` TEXT, `ebookTTSResumePoint` TEXT" +
                ", `teluguAudio` TEXT, " +
                " `teluguAudioResumePoint` INTEGER, `teluguAudioDownloaded` INTEGER DEFAULT 0 NOT NULL  ," +
                " `indonesianAudio` TEXT, " +
                " `indonesianAudioResumePoint` INTEGER, `indonesianAudioDownloaded` INTEGER DEFAULT 0 NOT NULL , " +
                " `teluguVideo` TEXT, " +
                " `teluguVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `indonesianVideo` TEXT, " +
                " `indonesianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL,PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");


        // Only the copy is guarded. A failure in the CREATE, DROP or RENAME steps is not caught
        // here and reaches the caller as it is.
        try {

            // Values are paired with target columns by position, not by name. For example, the
            // third SELECT value, audioShotDownloaded, goes into the third listed column,
            // audioShotDownloaded, so inserting or removing a name in only one of the two lists
            // shifts every value after it. Every column named in the SELECT must already exist in
            // the version 47 Book table, or the statement fails. Target columns left out of the
            // list take their defaults. Book metadata such as title, authors, cover_image_url, id
            // and toggleLinks is therefore not carried over: id and toggleLinks become 0 and the
            // text fields become NULL. The new Telugu and Indonesian columns start as NULL, or 0
            // where they are declared NOT NULL. A default applies only to an omitted column, so an
            // old row holding NULL in a column declared NOT NULL here, such as isbn or favorited,
            // makes the whole INSERT fail.
            db.execSQL("INSERT INTO `Book_temp` (`isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`,"  +
                    " `audioBookResumePoint`, `audioBookDownloaded`,  `textShotDownloaded`, `storyshotFormat`," +
                    " `inProgress`, `lastSeenTimeStamp`," +
                    " `completed`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`," +
                    "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, " +
                    "`chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`,`bengaliLongerAudioResumePoint`, " +
                    "`persianLongerAudioResumePoint`,`urduLongerAudioResumePoint`,`turkishLongerAudioResumePoint`," +
                    "`hindiLongerAudioDownloaded`, `spanishLongerAudioDownloaded`,`frenchLongerAudioDownloaded`, `arabicLongerAudioDownloaded`," +
                    "`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`,`russianLongerAudioDownloaded`,`bengaliLongerAudioDownloaded`," +
                    "`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`, `turkishLongerAudioDownloaded`, " +
                    "`completionTimeStamp`, `germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`," +
                    " `koreanLongerAudioResumePoint`, `germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`, " +
                    "`koreanLongerAudioDownloaded`, `hindiTextShotResumePoint`, `hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, `audio_summary_url`," +
                    " `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, " +
                    " `hindiVideo`, `spanishVideo`, " +
                    "`downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`," +
                    " `hindiVideoResumePoint`, `spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`, `arabicVideo`," +
                    " `epubSummaryUrl`,`portugueseVideoResumePoint`, " +
                    " `frenchVideoResumePoint`, `arabicVideoResumePoint`, " +
                    "`epubResumePoint`, `epubDownloaded`," +
                    " `italianLongAudio`, `thaiLongAudio`," +
                    " `chineseVideo`, `russianVideo`, `bengaliVideo`," +
                    " `urduVideo`, `persianVideo`," +
                    " `italianLongAudioDownloaded`, `italianLongAudioResumePoint`," +
                    "  `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`," +
                    " `chineseVideoResumePoint`, `russianVideoResumePoint`," +
                    " `bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`," +
                    "`arabicTextShotUrl`, `portugueseTextShotUrl`,`ebookOrLongTextShot`," +
                    "`arabicTextShotResumePoint`, `arabicTextShotDownloaded`," +
                    " `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`," +
                    " `ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`," +
                    "`machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`, " +
                    " `shareURL`, `textShotShareURL`, `machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`, `epubTTSResumePoint`, `ebookTTSResumePoint` ) " + "SELECT `isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`," +
                    " `audioBookResumePoint`,`audioBookDownloaded`, " +
                    " `textShotDownloaded`, " +
                    "`storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`," +
                    "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, " +
                    "`portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`,`bengaliLongerAudioResumePoint`, " +
                    "`persianLongerAudioResumePoint`,`urduLongerAudioResumePoint`, `turkishLongerAudioResumePoint`" +
                    "," +
                    "`hindiLongerAudioDownloaded`,`spanishLongerAudioDownloaded`,`frenchLongerAudioDownloaded`," +
                    "`arabicLongerAudioDownloaded`," +
                    "`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`,`russianLongerAudioDownloaded`,`bengaliLongerAudioDownloaded`" +
                    "," +
                    "`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`," +
                    "`turkishLongerAudioDownloaded`, `completionTimeStamp`, " +
                    " `germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, " +
                    "`japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, " +
                    "`germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`," +
                    " `koreanLongerAudioDownloaded`, `hindiTextShotResumePoint`, " +
                    "`hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`," +
                    " `audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, " +
                    " `hindiVideo`, `spanishVideo`, " +
                    "`downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`," +
                    " `hindiVideoResumePoint`, `spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`, `arabicVideo`," +
                    " `epubSummaryUrl`,`portugueseVideoResumePoint`, `frenchVideoResumePoint`," +
                    " `arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`," +
                    " `italianLongAudio`, `thaiLongAudio`, " +
                    "`chineseVideo`, `russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`," +
                    " `italianLongAudioDownloaded`, `italianLongAudioResumePoint`, " +
                    " `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`," +
                    " `chineseVideoResumePoint`, `russianVideoResumePoint`, `bengaliVideoResumePoint`, `urduVideoResumePoint`," +
                    " `persianVideoResumePoint`, `arabicTextShotUrl`," +
                    " `portugueseTextShotUrl`, `ebookOrLongTextShot`,`arabicTextShotResumePoint`, " +
                    "`arabicTextShotDownloaded`," +
                    " `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`," +
                    " `ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, `machineAudiobook`, `machineAudiobookResumePoint`," +
                    "`machineAudiobookDownloaded`, `shareURL`, `textShotShareURL`," +
                    " `machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`," +
                    " `epubTTSResumePoint`, `ebookTTSResumePoint`  FROM `Book`");

        }catch (Exception e){
            // If the old rows cannot be copied, the migration stops here and Book is kept.
            throw new RuntimeException(e);
        }

        // This runs only after the copy succeeded. Once it runs, the version 47 rows exist
        // only in whatever Book_temp received.
        db.execSQL("DROP TABLE `Book`");

        // The rename can happen only after the old Book is dropped, because the name must be free.
        // After this step the rebuilt table is found under the name the rest of the app queries.
        db.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");

        // Because of IF NOT EXISTS, a User table that already exists is left exactly as it is,
        // whatever columns it has. Only databases without one receive this layout. With
        // AUTOINCREMENT on id, new rows get ids above the largest one ever issued for this table,
        // so ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT, `fullName` TEXT, `firstName` TEXT, `LastName` TEXT, `provider` TEXT, `androidGdpr` TEXT, `subscriptionStatus` TEXT, `referred` TEXT, `userId` TEXT, `inviteLink` TEXT)");

    }
}
