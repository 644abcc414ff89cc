/*
 * Moves a Room database from schema version 41 to 42 by rebuilding the Book table and adding a
 * User table. The rebuild builds a new table under a temporary name and copies the kept columns
 * into it with one INSERT ... SELECT. It then drops the old Book table and renames the new one to
 * Book. The order matters: the old table is dropped only after the copy returns, and the rename
 * can only succeed once the name Book is free. The last step creates User only if no table of that
 * name exists.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room holds an instance of this class and calls migrate with the open database when the stored
 * version is 41 and the app needs 42. After that Room compares the tables with the schema it
 * expects for version 42, so the table shapes built here must match it exactly.
 */
public class BookMigration41To42 extends Migration {
    /**
     * The pair 41 to 42 is how Room finds this step in a chain of migrations. For example, a
     * database at 40 needs a 40-to-41 step first and then this one; a database already at 42 never
     * runs it.
     */
    public BookMigration41To42() {
        // The start and end versions are fixed, so this object only covers that single step.
        super(41, 42);
    }

    /**
     * Every statement runs in sequence on the given database. Any failing statement throws out of
     * this method, and later statements never run.
     */
    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Clears any Book_temp left behind by an earlier attempt. Without it, the CREATE TABLE IF
        // NOT EXISTS below would keep that older table, with whatever shape and rows it had. The
        // copy could then hit the wrong columns, or mix old rows with new ones.
        db.execSQL("DROP TABLE IF EXISTS `Book_temp`");

        // Sets the full column set for Book at version 42, keyed on isbn. Flag, count and most
        // resume-point columns are INTEGER NOT NULL DEFAULT 0, so rows that do not supply them
        // read 0. The other TEXT and INTEGER columns are nullable and start as NULL. ON CONFLICT
        // REPLACE on the primary key means that inserting a second row with an isbn already
        // present deletes the first row instead of failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Book_temp` ( " +
                " `isbn` TEXT NOT NULL, " +
                " `id` INTEGER DEFAULT 0 NOT NULL, " +
                " `cover_image_url` TEXT, " +
                " `authors` TEXT, " +
                " `title` TEXT, " +
                " `subtitle` TEXT, " +
                " `description` TEXT, " +
                " `video_id` TEXT, " +
                " `audio_summary_url` TEXT, " +
                " `html_summary_url` TEXT, " +
                " `category` TEXT, " +
                " `toggleLinks` INTEGER DEFAULT 0 NOT NULL, " +
                " `skip_audio_to` TEXT, " +
                " `skipVideoTo` TEXT, " +
                " `affiliateUrl` TEXT, " +
                " `audiobookOrLongVersionUrl` TEXT, " +
                " `skipLongAudioTo` TEXT, " +
                " `skipTextTo` TEXT, " +
                " `relatedBooks` TEXT, " +
                " `altAffiliateUrls` TEXT, " +
                " `audioVisualBookOrLongVideoUrl` TEXT, " +
                " `skipLongVideoTo` TEXT, " +
                " `videoPlaylistUrl` TEXT, " +
                " `endAudioAt` TEXT, " +
                " `endVideoAt` TEXT, " +
                " `hindiLongAudio` TEXT, " +
                " `spanishLongAudio` TEXT, " +
                " `arabicLongAudio` TEXT, " +
                " `frenchLongAudio` TEXT, " +
                " `portugueseLongAudio` TEXT, " +
                " `chineseLongAudio` TEXT, " +
                " `russianLongAudio` TEXT, " +
                " `bengaliLongAudio` TEXT, " +
                " `persianLongAudio` TEXT, " +
                " `urduLongAudio` TEXT, " +
                " `turkishLongAudio` TEXT, " +
                " `endLongAudioAt` TEXT, " +
                " `germanLongAudio` TEXT, " +
                " `tamilLongAudio` TEXT, " +
                " `japaneseLongAudio` TEXT, " +
                " `koreanLongAudio` TEXT, " +
                " `hindiTextShotUrl` TEXT, " +
                " `spanishTextShotUrl` TEXT, " +
                " `hindiVideo` TEXT, " +
                " `spanishVideo` TEXT, " +
                " `portugueseVideo` TEXT, " +
                " `frenchVideo` TEXT, " +
                " `arabicVideo` TEXT, " +
                " `epubSummaryUrl` TEXT, " +
                " `skipPersianAudioTo` TEXT, " +
                " `endPersianAudioAt` TEXT, " +
                " `italianLongAudio` TEXT, " +
                " `thaiLongAudio` TEXT, " +
                " `chineseVideo` TEXT, " +
                " `russianVideo` TEXT, " +
                " `bengaliVideo` TEXT, " +
                " `urduVideo` TEXT, " +
                " `persianVideo` TEXT, " +
                " `arabicTextShotUrl` TEXT, " +
                " `portugueseTextShotUrl` TEXT, " +

                " `ebookOrLongTextShot` TEXT, " +
                " `endLongVideoAt` TEXT, " +
                " `favorited` INTEGER DEFAULT 0 NOT NULL, " +
                " `audioShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `audioResumePoint` INTEGER, " +
                " `textResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `videoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `audioBookResumePoint` INTEGER, " +
                " `audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `shareURL` TEXT, " +
                " `textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `storyshotFormat` TEXT, " +
                " `inProgress` INTEGER DEFAULT 0 NOT NULL, " +
                " `lastSeenTimeStamp` TEXT, " +
                " `completed` INTEGER DEFAULT 0 NOT NULL, " +
                " `completionTimeStamp` TEXT, " +
                " `longVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `bookmarkTimestamp` TEXT, " +
                " `hindiLongerAudioResumePoint` INTEGER, " +
                " `spanishLongerAudioResumePoint` INTEGER, " +
                " `arabicLongerAudioResumePoint` INTEGER, " +
                " `frenchLongerAudioResumePoint` INTEGER, " +
                " `portugueseLongerAudioResumePoint` INTEGER, " +
                " `chineseLongerAudioResumePoint` INTEGER, " +
                " `russianLongerAudioResumePoint` INTEGER, " +
                " `bengaliLongerAudioResumePoint` INTEGER, " +
                " `persianLongerAudioResumePoint` INTEGER, " +
                " `urduLongerAudioResumePoint` INTEGER, " +
                " `turkishLongerAudioResumePoint` INTEGER, " +
                " `hindiLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `spanishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `frenchLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `arabicLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `portugueseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `chineseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `russianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `bengaliLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `persianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `urduLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `turkishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `germanLongerAudioResumePoint` INTEGER, " +
                " `tamilLongerAudioResumePoint` INTEGER, " +
                " `japaneseLongerAudioResumePoint` INTEGER, " +
                " `koreanLongerAudioResumePoint` INTEGER, " +
                " `germanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `tamilLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `japaneseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `koreanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `hindiTextShotResumePoint` TEXT, " +
                " `hindiTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `spanishTextShotResumePoint` TEXT, " +
                " `spanishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `downloadedShotCount` INTEGER DEFAULT 0 NOT NULL, " +
                " `downloadedTimestamp` TEXT, " +
                " `remoteDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `hindiVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `spanishVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `portugueseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `frenchVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `arabicVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `epubResumePoint` TEXT, " +
                " `epubDownloaded` INTEGER DEFAULT 0 NOT NULL, " +

                " `italianLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `italianLongAudioResumePoint` INTEGER, " +
                " `thaiLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `thaiLongAudioResumePoint` INTEGER, " +

                " `chineseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `russianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `bengaliVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `urduVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `persianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +

                " `arabicTextShotResumePoint` TEXT, " +
                " `arabicTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `portugueseTextShotResumePoint` TEXT, " +
                " `portugueseTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `ebookOrLongTextShotResumePoint` TEXT, " +
                " `ebookOrLongTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `textShotShareURL` TEXT, " +

                " `machineAudiobook` TEXT, " +
                " `machineAudiobookResumePoint` INTEGER, " +
                " `machineAudiobookDownloaded` INTEGER DEFAULT 0 NOT NULL, " +

                " PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)"
        );

        // The copy names only part of the new columns. Every column left out of both lists starts
        // with its default in each copied row. For example, an old row with isbn X, favorited 1
        // and a title comes out with isbn X and favorited 1, but title NULL, id 0 and toggleLinks
        // 0. The same holds for columns such as authors, category, the per-language long-audio
        // URLs and the machineAudiobook group.
        try {
            // The n-th name in the column list takes the n-th value of the SELECT, so the two
            // lists must keep the same length and order. They name the same columns in the same
            // order, so each value lands in the column of the same name. Every name in the SELECT
            // must exist in the old Book table, or SQLite rejects the whole statement. A NULL read
            // from a source column that is NOT NULL here also aborts it: the column DEFAULT
            // applies only when a column is left out, not when NULL is inserted explicitly. Rows
            // that share an isbn collapse to the last one inserted, because of the REPLACE
            // conflict rule.
            db.execSQL("INSERT INTO `Book_temp` (" +
                    "`isbn`, " +
                    "`favorited`, " +
                    "`audioShotDownloaded`, " +
                    "`audioResumePoint`, " +
                    "`textResumePoint`, " +
                    "`videoResumePoint`, " +
                    "`audioBookResumePoint`, " +
                    "`audioBookDownloaded`, " +
                    "`textShotDownloaded`, " +
                    "`storyshotFormat`, " +
                    "`inProgress`, " +
                    "`lastSeenTimeStamp`, " +
                    "`completed`, " +
                    "`longVideoResumePoint`, " +
                    "`skipTextTo`, " +
                    "`bookmarkTimestamp`," +

                    "`hindiLongerAudioResumePoint`, " +
                    "`spanishLongerAudioResumePoint`, " +
                    "`arabicLongerAudioResumePoint`, " +
                    "`frenchLongerAudioResumePoint`, " +
                    "`portugueseLongerAudioResumePoint`, " +
                    "`chineseLongerAudioResumePoint`, " +
                    "`russianLongerAudioResumePoint`," +
                    "`bengaliLongerAudioResumePoint`, " +
                    "`persianLongerAudioResumePoint`," +
                    "`urduLongerAudioResumePoint`," +
                    "`turkishLongerAudioResumePoint`," +

                    "`hindiLongerAudioDownloaded`, " +
                    "`spanishLongerAudioDownloaded`," +
                    "`frenchLongerAudioDownloaded`, " +
                    "`arabicLongerAudioDownloaded`," +
                    "`portugueseLongerAudioDownloaded`," +
                    "`chineseLongerAudioDownloaded`," +
                    "`russianLongerAudioDownloaded`," +
                    "`bengaliLongerAudioDownloaded`," +
                    "`persianLongerAudioDownloaded`," +
                    "`urduLongerAudioDownloaded`," +
                    "`turkishLongerAudioDownloaded`," +
                    "`completionTimeStamp`," +
                    "`germanLongerAudioResumePoint`, " +
                    "`tamilLongerAudioResumePoint`, " +
                    "`japaneseLongerAudioResumePoint`, " +
                    "`koreanLongerAudioResumePoint`, " +
                    "`germanLongerAudioDownloaded`, " +
                    "`tamilLongerAudioDownloaded`, " +
                    "`japaneseLongerAudioDownloaded`, " +
                    "`koreanLongerAudioDownloaded`, " +
                    "`hindiTextShotResumePoint`, " +
                    "`hindiTextShotDownloaded`, " +
                    "`spanishTextShotResumePoint`, " +
                    "`spanishTextShotDownloaded`, " +
                    "`audio_summary_url`, " +
                    "`html_summary_url`, " +
                    "`hindiTextShotUrl`, " +
                    "`spanishTextShotUrl`, " +

                    "`hindiVideo`, " +
                    "`spanishVideo`, " +
                    "`downloadedShotCount`, " +
                    "`downloadedTimestamp`, " +
                    "`remoteDownloaded`, " +
                    "`hindiVideoResumePoint`, " +
                    "`spanishVideoResumePoint`, " +
                    "`portugueseVideo`, " +
                    "`frenchVideo`, " +
                    "`arabicVideo`, " +
                    "`epubSummaryUrl`, " +
                    "`portugueseVideoResumePoint`, " +

                    " `frenchVideoResumePoint`," +
                    " `arabicVideoResumePoint`," +
                    " `epubResumePoint`," +
                    " `epubDownloaded`," +

                    " `italianLongAudio`," +
                    " `thaiLongAudio`," +
                    " `chineseVideo`," +
                    " `russianVideo`," +
                    " `bengaliVideo`," +
                    " `urduVideo`," +
                    " `persianVideo`," +
                    " `italianLongAudioDownloaded`," +
                    " `italianLongAudioResumePoint`," +
                    " `thaiLongAudioDownloaded`," +
                    " `thaiLongAudioResumePoint`," +

                    " `chineseVideoResumePoint`," +
                    " `russianVideoResumePoint`," +
                    " `bengaliVideoResumePoint`," +
                    " `urduVideoResumePoint`," +
                    " `persianVideoResumePoint`," +
                    " `shareURL`," +

                    " `arabicTextShotUrl`," +
                    " `portugueseTextShotUrl`," +
                    " `ebookOrLongTextShot`," +

                    "`arabicTextShotResumePoint`, " +
                    "`arabicTextShotDownloaded`, " +
                    "`portugueseTextShotResumePoint`, " +
                    "`portugueseTextShotDownloaded`, " +
                    "`ebookOrLongTextShotResumePoint`, " +
                    "`ebookOrLongTextShotDownloaded`, " +
                    "`textShotShareURL`" +

                    ") SELECT " +
                    "`isbn`, " +
                    "`favorited`, " +
                    "`audioShotDownloaded`, " +
                    "`audioResumePoint`, " +
                    "`textResumePoint`, " +
                    "`videoResumePoint`, " +
                    "`audioBookResumePoint`," +
                    "`audioBookDownloaded`, " +
                    "`textShotDownloaded`, " +
                    "`storyshotFormat`, " +
                    "`inProgress`, " +
                    "`lastSeenTimeStamp`, " +
                    "`completed`, " +
                    "`longVideoResumePoint`, " +
                    "`skipTextTo`, " +
                    "`bookmarkTimestamp`," +

                    "`hindiLongerAudioResumePoint`, " +
                    "`spanishLongerAudioResumePoint`, " +
                    "`arabicLongerAudioResumePoint`, " +
                    "`frenchLongerAudioResumePoint`, " +
                    "`portugueseLongerAudioResumePoint`, " +
                    "`chineseLongerAudioResumePoint`, " +
                    "`russianLongerAudioResumePoint`," +
                    "`bengaliLongerAudioResumePoint`, " +
                    "`persianLongerAudioResumePoint`," +
                    "`urduLongerAudioResumePoint`, " +
                    "`turkishLongerAudioResumePoint`," +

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
                    "`turkishLongerAudioDownloaded`," +
                    "`completionTimeStamp`," +
                    "`germanLongerAudioResumePoint`, " +
                    "`tamilLongerAudioResumePoint`, " +
                    "`japaneseLongerAudioResumePoint`, " +
                    "`koreanLongerAudioResumePoint`, " +
                    "`germanLongerAudioDownloaded`, " +
                    "`tamilLongerAudioDownloaded`, " +
                    "`japaneseLongerAudioDownloaded`, " +
                    "`koreanLongerAudioDownloaded`, " +
                    "`hindiTextShotResumePoint`, " +
                    "`hindiTextShotDownloaded`, " +
                    "`spanishTextShotResumePoint`, " +
                    "`spanishTextShotDownloaded`, " +
                    "`audio_summary_url`, " +
                    "`html_summary_url`, " +
                    "`hindiTextShotUrl`, " +
                    "`spanishTextShotUrl`, " +

                    "`hindiVideo`, " +
                    "`spanishVideo`, " +
                    "`downloadedShotCount`, " +
                    "`downloadedTimestamp`, " +
                    "`remoteDownloaded`, " +
                    "`hindiVideoResumePoint`, " +
                    "`spanishVideoResumePoint`, " +
                    "`portugueseVideo`, " +
                    "`frenchVideo`, " +
                    "`arabicVideo`, " +
                    "`epubSummaryUrl`, " +
                    "`portugueseVideoResumePoint`," +
                    "`frenchVideoResumePoint`," +
                    "`arabicVideoResumePoint`," +
                    "`epubResumePoint`," +
                    "`epubDownloaded`," +

                    " `italianLongAudio`," +
                    " `thaiLongAudio`," +
                    " `chineseVideo`," +
                    " `russianVideo`," +
                    " `bengaliVideo`," +
                    " `urduVideo`," +
                    " `persianVideo`," +
                    " `italianLongAudioDownloaded`," +
                    " `italianLongAudioResumePoint`," +

                    " `thaiLongAudioDownloaded`," +
                    " `thaiLongAudioResumePoint`," +
                    " `chineseVideoResumePoint`," +
                    " `russianVideoResumePoint`," +
                    " `bengaliVideoResumePoint`," +
                    " `urduVideoResumePoint`," +
                    " `persianVideoResumePoint`," +
                    " `shareURL`," +
                    " `arabicTextShotUrl`," +
                    " `portugueseTextShotUrl`," +
                    " `ebookOrLongTextShot`," +


                    "`arabicTextShotResumePoint`, " +
                    "`arabicTextShotDownloaded`, " +
                    "`portugueseTextShotResumePoint`, " +
                    "`portugueseTextShotDownloaded`, " +
                    "`ebookOrLongTextShotResumePoint`, " +
                    "`ebookOrLongTextShotDownloaded`, " +
                    "`textShotShareURL`" +

                    " FROM `Book`");
        } catch (Exception e) {
            // A failed copy stops the migration, so the old Book table and its rows are kept.
            throw e;
        }
        // This drop runs only after the copy above succeeded. After it, the only rows left are
        // those in Book_temp.
        db.execSQL("DROP TABLE `Book`");

        // Book is free at this point because the previous statement dropped it. SQLite keeps the
        // rows, column definitions and isbn primary key of Book_temp under the new name, so Room
        // sees the rebuilt table as Book from here on.
        db.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");

        // IF NOT EXISTS makes this a no-op when a User table is already present, even one with
        // different columns. It therefore adds the table for databases that lack it, but never
        // reshapes an existing one. id is an AUTOINCREMENT integer key, so SQLite assigns it on
        // insert and does not reuse values. All other columns are nullable TEXT with no defaults,
        // so a row inserted with only some fields set holds NULL in the rest.
        db.execSQL("CREATE TABLE IF NOT EXISTS `User` (" +
                " `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                " `email` TEXT, " +
                " `fullName` TEXT, " +
                " `firstName` TEXT, " +
                " `LastName` TEXT, " +
                " `provider` TEXT, " +
                " `androidGdpr` TEXT, " +
                " `subscriptionStatus` TEXT, " +
                " `referred` TEXT, " +
                " `userId` TEXT " +

                ")");
    }
}
