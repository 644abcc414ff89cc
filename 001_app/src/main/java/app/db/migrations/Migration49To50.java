/*
 * Rebuilds the `Book` table for schema version 50 by creating `Book_temp` with the full new column
 * set, copying a chosen subset of columns from the old `Book` into it, then dropping `Book` and
 * renaming `Book_temp` to take its place. The order is fixed: the copy has to finish before the
 * old table is dropped, and the rename can run only once the name `Book` is free. Columns left out
 * of the copy start from their declared defaults or NULL. Last, a `User` table is created if the
 * database has none.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A Room migration that Room picks when it has to bring an on-device database from version 49 to
 * version 50; all of its work is in `migrate`.
 */
public class Migration49To50 extends Migration {
    /**
     * The two numbers passed to the superclass are the start and end versions, so Room uses this
     * object only for the single step 49 to 50. Going from 48 to 50 would need a 48 to 49 step
     * first.
     */
    public Migration49To50() {
        super(49, 50);
    }

    /**
     * Runs five statements on the database Room passes in, one after another: clear any old
     * `Book_temp`, create the new table, copy rows, drop `Book` and rename, and create `User` if
     * it is absent. If a statement throws, the ones after it do not run, so the steps must keep
     * this order. After this returns, Room checks the tables against the schema it expects for
     * version 50.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Removes any `Book_temp` left from an earlier run that did not finish. Without this, the
        // `IF NOT EXISTS` create below would keep that table's old columns and any rows already in
        // it. The copy would then run against the wrong schema or clash with those rows.
        database.execSQL("DROP TABLE IF EXISTS `Book_temp`");

        // Builds the target table with every version 50 column. Integer flags and some resume
        // points are `NOT NULL` with default 0, while the other columns allow NULL. `isbn` is the
        // primary key with `ON CONFLICT REPLACE`, so a second row with the same isbn replaces the
        // first instead of failing. The columns `id`, `title`, `authors`, `subtitle`,
        // `description`, `category`, `toggleLinks` and the skip and end fields are not named in
        // the copy below. They therefore start at 0 for `id` and `toggleLinks` and NULL for the
        // others.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Book_temp` ( `isbn` TEXT NOT NULL,  `id` INTEGER DEFAULT 0 NOT NULL,  `cover_image_url` TEXT, `authors` TEXT, `title` TEXT, `subtitle` TEXT, `description` TEXT, `video_id` TEXT, `audio_summary_url` TEXT, `html_summary_url` TEXT, `category` TEXT, `toggleLinks` INTEGER DEFAULT 0 NOT NULL, `skip_audio_to` TEXT, `skipVideoTo` TEXT, `affiliateUrl` TEXT, `audiobookOrLongVersionUrl` TEXT, `skipLongAudioTo` TEXT, `skipTextTo` TEXT, `relatedBooks` TEXT, `altAffiliateUrls` TEXT, `audioVisualBookOrLongVideoUrl` TEXT, `skipLongVideoTo` TEXT, `videoPlaylistUrl` TEXT, `endAudioAt` TEXT, `endVideoAt` TEXT, `hindiLongAudio` TEXT, `spanishLongAudio` TEXT, `arabicLongAudio` TEXT, `frenchLongAudio` TEXT, `portugueseLongAudio` TEXT, `chineseLongAudio` TEXT, `russianLongAudio` TEXT, `bengaliLongAudio` TEXT, `persianLongAudio` TEXT, `urduLongAudio` TEXT, `turkishLongAudio` TEXT, `endLongAudioAt` TEXT, `germanLongAudio` TEXT, `tamilLongAudio` TEXT, `japaneseLongAudio` TEXT, `koreanLongAudio` TEXT, `hindiTextShotUrl` TEXT, `spanishTextShotUrl` TEXT, `hindiVideo` TEXT, `spanishVideo` TEXT, `portugueseVideo` TEXT, `frenchVideo` TEXT, `arabicVideo` TEXT, `epubSummaryUrl` TEXT, `skipPersianAudioTo` TEXT, `endPersianAudioAt` TEXT, `italianLongAudio` TEXT, `thaiLongAudio` TEXT, `chineseVideo` TEXT, `russianVideo` TEXT, `bengaliVideo` TEXT, `urduVideo` TEXT, `persianVideo` TEXT, `arabicTextShotUrl` TEXT, `portugueseTextShotUrl` TEXT, `ebookOrLongTextShot` TEXT, `endLongVideoAt` TEXT, `videoSubtitleUrl` TEXT, `longVideoSubtitleUrl` TEXT, `ourYoutubeChannel` TEXT, `pdfUrl` TEXT, `favorited` INTEGER DEFAULT 0 NOT NULL, `audioShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `audioResumePoint` INTEGER, `textResumePoint` INTEGER DEFAULT 0 NOT NULL, `videoResumePoint` INTEGER DEFAULT 0 NOT NULL, `audioBookResumePoint` INTEGER, `audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, `shareURL` TEXT, `textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `storyshotFormat` TEXT, `inProgress` INTEGER DEFAULT 0 NOT NULL, `lastSeenTimeStamp` TEXT, `completed` INTEGER DEFAULT 0 NOT NULL, `completionTimeStamp` TEXT, `longVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `bookmarkTimestamp` TEXT, `hindiLongerAudioResumePoint` INTEGER, `spanishLongerAudioResumePoint` INTEGER, `arabicLongerAudioResumePoint` INTEGER, `frenchLongerAudioResumePoint` INTEGER, `portugueseLongerAudioResumePoint` INTEGER, `chineseLongerAudioResumePoint` INTEGER, `russianLongerAudioResumePoint` INTEGER, `bengaliLongerAudioResumePoint` INTEGER, `persianLongerAudioResumePoint` INTEGER, `urduLongerAudioResumePoint` INTEGER, `turkishLongerAudioResumePoint` INTEGER, `hindiLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `spanishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `frenchLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `arabicLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `portugueseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `chineseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `russianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `bengaliLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `persianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `urduLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `turkishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `germanLongerAudioResumePoint` INTEGER, `tamilLongerAudioResumePoint` INTEGER, `japaneseLongerAudioResumePoint` INTEGER, `koreanLongerAudioResumePoint` INTEGER, `germanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `tamilLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `japaneseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `koreanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `hindiTextShotResumePoint` TEXT, `hindiTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `spanishTextShotResumePoint` TEXT, `spanishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `downloadedShotCount` INTEGER DEFAULT 0 NOT NULL, `downloadedTimestamp` TEXT, `remoteDownloaded` INTEGER DEFAULT 0 NOT NULL, `hindiVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `spanishVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `portugueseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `frenchVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `arabicVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `epubResumePoint` TEXT, `epubDownloaded` INTEGER DEFAULT 0 NOT NULL, `italianLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `italianLongAudioResumePoint` INTEGER, `thaiLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `thaiLongAudioResumePoint` INTEGER, `chineseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `russianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `bengaliVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `urduVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `persianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `arabicTextShotResumePoint` TEXT, `arabicTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `portugueseTextShotResumePoint` TEXT, `portugueseTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `ebookOrLongTextShotResumePoint` TEXT, `ebookOrLongTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `textShotShareURL` TEXT, `machineAudiobook` TEXT, `machineAudiobookResumePoint` INTEGER, `machineAudiobookDownloaded` INTEGER DEFAULT 0 NOT NULL,  `epubTTSResumePoint` TEXT, `ebookTTSResumePoint` TEXT, `teluguAudio` TEXT,  `teluguAudioResumePoint` INTEGER, `teluguAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `indonesianAudio` TEXT, `indonesianAudioResumePoint` INTEGER, `indonesianAudioDownloaded` INTEGER DEFAULT 0 NOT NULL,  `teluguVideo` TEXT, `teluguVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `indonesianVideo` TEXT, `indonesianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL,PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");

        // If the copy throws, the exception passes out of this method before `Book` is dropped,
        // so the existing `Book` table and its rows are not removed by the steps below.
        try {
            // Values are matched by position, so the nth name in the INSERT list receives the nth
            // name in the SELECT list. Both lists have to stay the same length and in the same
            // order, and a new column must be added to both at the same place. For example, an old
            // row with isbn "A", favorited 1 and title "T" becomes a new row with isbn "A",
            // favorited 1, id 0 and title NULL. A NULL in the old table for a `NOT NULL` column
            // such as `favorited` counts as an explicit NULL, so SQLite does not apply the
            // default; it aborts the statement, and the error is rethrown below. Every column
            // named in the SELECT must exist in the old `Book`, or the statement fails. If the old
            // table has no rows, `Book_temp` stays empty and the steps after this still run.
            database.execSQL("INSERT INTO `Book_temp` (`isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`, " +
                    "`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`,`hindiLongerAudioResumePoint`, " +
                    "`spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, " +
                    "`russianLongerAudioResumePoint`,`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`,`urduLongerAudioResumePoint`,`turkishLongerAudioResumePoint`,`hindiLongerAudioDownloaded`, " +
                    "`spanishLongerAudioDownloaded`,`frenchLongerAudioDownloaded`, `arabicLongerAudioDownloaded`,`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`,`russianLongerAudioDownloaded`,`bengaliLongerAudioDownloaded`," +
                    "`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`, `turkishLongerAudioDownloaded`, `completionTimeStamp`, `germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`, " +
                    "`koreanLongerAudioResumePoint`, `germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`, " +
                    "`koreanLongerAudioDownloaded`, `hindiTextShotResumePoint`, `hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, `audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, " +
                    " `hindiVideo`, `spanishVideo`, `downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, `hindiVideoResumePoint`, " +
                    "`spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`, " +
                    " `frenchVideoResumePoint`, `arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`, `italianLongAudio`, `thaiLongAudio`, " +
                    "`chineseVideo`, `russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, " +
                    "`italianLongAudioDownloaded`, `italianLongAudioResumePoint`, `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, " +
                    "`chineseVideoResumePoint`, `russianVideoResumePoint`, `bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`, " +
                    "`arabicTextShotUrl`, `portugueseTextShotUrl`,`ebookOrLongTextShot`, " +
                    "`arabicTextShotResumePoint`, `arabicTextShotDownloaded`, `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`, " +
                    "`ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, `machineAudiobook`, `machineAudiobookResumePoint`, " +
                    "`machineAudiobookDownloaded`, `shareURL`, `textShotShareURL`, `machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`, " +
                    "`epubTTSResumePoint`, `ebookTTSResumePoint`, `teluguAudio`, `teluguAudioResumePoint`, `teluguAudioDownloaded`, `indonesianAudio`, " +
                    "`indonesianAudioResumePoint`, `indonesianAudioDownloaded`, `teluguVideo`, `teluguVideoResumePoint`, `indonesianVideo`, " +
                    "`indonesianVideoResumePoint`) " +

                    "SELECT `isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`," +
                    "`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, " +
                    "`longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`,`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, " +
                    "`portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`,`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`," +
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
                    "`turkishLongerAudioDownloaded`, `completionTimeStamp`, `germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`," +
                    " `japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, `germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, " +
                    "`japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`," +
                    " `hindiTextShotResumePoint`, `hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, " +
                    "`audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, `hindiVideo`, `spanishVideo`, " +
                    "`downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, `hindiVideoResumePoint`, `spanishVideoResumePoint`, " +
                    "`portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`, `frenchVideoResumePoint`, " +
                    "`arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`, `italianLongAudio`, `thaiLongAudio`, `chineseVideo`, `russianVideo`, " +
                    "`bengaliVideo`, `urduVideo`, `persianVideo`, `italianLongAudioDownloaded`, `italianLongAudioResumePoint`,  " +
                    "`thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, `chineseVideoResumePoint`, `russianVideoResumePoint`, " +
                    "`bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`, `arabicTextShotUrl`, `portugueseTextShotUrl`, " +
                    "`ebookOrLongTextShot`," +
                    "`arabicTextShotResumePoint`, `arabicTextShotDownloaded`, `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`, " +
                    "`ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, `machineAudiobook`, `machineAudiobookResumePoint`," +
                    "`machineAudiobookDownloaded`, `shareURL`, `textShotShareURL`, `machineAudiobook`, " +
                    "`machineAudiobookResumePoint`, `machineAudiobookDownloaded`, `epubTTSResumePoint`, `ebookTTSResumePoint`, `teluguAudio`, " +
                    "`teluguAudioResumePoint`, `teluguAudioDownloaded`, `indonesianAudio`, `indonesianAudioResumePoint`, `indonesianAudioDownloaded`, " +
                    "`teluguVideo`, `teluguVideoResumePoint`, `indonesianVideo`, `indonesianVideoResumePoint`  FROM `Book`");
        } catch (Exception inner) {
            // a failed copy stops the migration so the old table is not dropped
            throw new IllegalStateException("Book row copy failed", inner);
        }
        // Only reached after the copy has finished. Dropping here frees the name `Book` for the
        // rename that follows and removes the old schema, together with the old table's indexes
        // and triggers.
        database.execSQL("DROP TABLE `Book`");

        // Gives the rebuilt table the name the rest of the app queries. The rows copied above now
        // sit under the new column set, and `Book_temp` no longer exists as a separate table.
        database.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");

        // Because of `IF NOT EXISTS`, a `User` table that is already present is left as it is,
        // even if its columns differ from this list. `AUTOINCREMENT` on `id` means SQLite does not
        // reuse ids of deleted users; a new row gets a value greater than any id the table has
        // held.
        database.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT, `fullName` TEXT, `firstName` TEXT, `LastName` TEXT, `provider` TEXT, `androidGdpr` TEXT, `subscriptionStatus` TEXT, `referred` TEXT, `userId` TEXT, `inviteLink` TEXT)");
    }
}
