/*
 * Upgrades the database schema from version 44 to 45 by rebuilding the `Book` table and replacing
 * the `User` table. `Book` is rebuilt by copy and swap: a fresh `Book_temp` is created with the
 * new column set, a chosen subset of columns is copied over from the old `Book`, then the old
 * table is dropped and the copy is renamed into its place. The steps must run in this order,
 * because `Book` has to exist for the copy and has to be gone before the rename. `User` is dropped
 * and recreated empty, so no user rows are carried into version 45.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room migration for exactly one version step. It keeps no fields or other state; all its work
 * happens inside migrate, which issues its SQL statements one after another on the database Room
 * hands it. Because each statement depends on the tables left by the ones before it, the class
 * cannot be split or reordered without checking what each later statement expects to find.
 */
public class BookMigration44To45 extends Migration {
    /**
     * Passes 44 and 45 to Migration as the start and end version. Room compares these with the
     * version stored in the database file and the version the app declares, and runs this step
     * only for that pair. A database already at 45 never reaches this code, and every instance
     * built here describes the same single step.
     */
    public BookMigration44To45() {
        super(44, 45);
    }

    /**
     * Runs the whole upgrade as a straight sequence of statements with no branching, so one thrown
     * exception stops every statement after it. The SELECT reads its columns by name from the old
     * `Book`, so each of them must exist in the version 44 table. If one does not, SQLite reports
     * no such column, the copy throws, and `Book` is left as it was. After a successful copy, any
     * `Book` column absent from the SELECT is lost when the old table is dropped.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Create new table
        database.execSQL("DROP TABLE IF EXISTS `Book_temp`");

        // Builds the target layout for `Book`. The column order here may differ from the INSERT
        // list, because the INSERT names its columns. Because `Book_temp` was dropped just before,
        // this statement always creates the table from this definition, so a leftover `Book_temp`
        // cannot keep an older column set. `isbn` is the primary key with ON CONFLICT REPLACE, so
        // inserting a second row with an existing isbn deletes the first row instead of failing.
        // Columns marked NOT NULL DEFAULT 0 fall back to 0 only when they are omitted. An explicit
        // NULL copied from the old table raises a constraint error.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS `Book_temp` ( " +
                        "`isbn` TEXT NOT NULL, " +
                        " `id` INTEGER DEFAULT 0 NOT NULL, " +
                        " `cover_image_url` TEXT, " +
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
                        "`endLongAudioAt` TEXT, " +
                        "`germanLongAudio` TEXT, " +
                        "`tamilLongAudio` TEXT, " +
                        "`japaneseLongAudio` TEXT, " +
                        "`koreanLongAudio` TEXT, " +
                        "`hindiTextShotUrl` TEXT, " +
                        "`spanishTextShotUrl` TEXT, " +
                        "`hindiVideo` TEXT, " +
                        "`spanishVideo` TEXT, " +
                        "`portugueseVideo` TEXT, "  +
                        "`frenchVideo` TEXT, "  +
                        "`arabicVideo` TEXT, "  +
                        "`epubSummaryUrl` TEXT, " +
                        "`skipPersianAudioTo` TEXT, " +
                        "`endPersianAudioAt` TEXT, " +
                        "`italianLongAudio` TEXT, " +
                        "`thaiLongAudio` TEXT, "  +
                        "`chineseVideo` TEXT, "  +
                        "`russianVideo` TEXT, "  +
                        "`bengaliVideo` TEXT, "  +
                        "`urduVideo` TEXT, "  +
                        "`persianVideo` TEXT, "  +
                        "`arabicTextShotUrl` TEXT, "  +
                        "`portugueseTextShotUrl` TEXT, "  +
                        "`ebookOrLongTextShot` TEXT, " +
                        "`endLongVideoAt` TEXT, " +
                        "`videoSubtitleUrl` TEXT, " +
                        "`longVideoSubtitleUrl` TEXT, " +
                        "`favorited` INTEGER DEFAULT 0 NOT NULL, " +
                        "`audioShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`audioResumePoint` INTEGER, " +
                        "`textResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`videoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`audioBookResumePoint` INTEGER," +
                        " `audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`shareURL` TEXT, " +
                        "`textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`storyshotFormat` TEXT, " +
                        "`inProgress` INTEGER DEFAULT 0 NOT NULL, " +
                        "`lastSeenTimeStamp` TEXT, " +
                        "`completed` INTEGER DEFAULT 0 NOT NULL, " +
                        "`completionTimeStamp` TEXT, " +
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
                        "`hindiLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
                        "`spanishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
                        "`frenchLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
                        "`arabicLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
                        "`portugueseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
                        "`chineseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
                        "`russianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
                        "`bengaliLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
                        "`persianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
                        "`urduLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
                        "`turkishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
                        "`germanLongerAudioResumePoint` INTEGER, " +
                        "`tamilLongerAudioResumePoint` INTEGER, " +
                        "`japaneseLongerAudioResumePoint` INTEGER, " +
                        "`koreanLongerAudioResumePoint` INTEGER, " +
                        "`germanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
                        "`tamilLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
                        "`japaneseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
                        "`koreanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
                        "`hindiTextShotResumePoint` TEXT, " +
                        "`hindiTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`spanishTextShotResumePoint` TEXT, " +
                        "`spanishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`downloadedShotCount` INTEGER DEFAULT 0 NOT NULL, "+
                        "`downloadedTimestamp` TEXT, "+
                        "`remoteDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
                        "`hindiVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`spanishVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`portugueseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`frenchVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "  +
                        "`arabicVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "  +
                        "`epubResumePoint` TEXT, " +
                        "`epubDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`italianLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`italianLongAudioResumePoint` INTEGER, " +
                        "`thaiLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`thaiLongAudioResumePoint` INTEGER, " +
                        "`chineseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`russianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`bengaliVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`urduVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`persianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`arabicTextShotResumePoint` TEXT, " +
                        "`arabicTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`portugueseTextShotResumePoint` TEXT, " +
                        "`portugueseTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`ebookOrLongTextShotResumePoint` TEXT, " +
                        "`ebookOrLongTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`textShotShareURL` TEXT, " +
                        "`machineAudiobook` TEXT, " +
                        "`machineAudiobookResumePoint` INTEGER, " +
                        "`machineAudiobookDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)"
        );
        // The INSERT column list and the SELECT list are matched by position, not by name. Any
        // column added to one list must be added to the other at the same place, or values land in
        // the wrong columns. Columns of Book_temp that are not listed are not copied and take
        // their declared default. For example, `title`, `authors` and `cover_image_url` become
        // NULL, while `toggleLinks` and `id` become 0. If the statement throws, the exception is
        // passed on and the steps after the catch do not run, so `Book` is only dropped once the
        // copy has succeeded.
        try
        {
            // Copy data into new table
            database.execSQL(
                    "INSERT INTO `Book_temp` (" +
                            "`isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, " +
                            "`textResumePoint`, `videoResumePoint`, `audioBookResumePoint`, "+
                            "`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, " +
                            "`inProgress`, `lastSeenTimeStamp`, " +
                            "`completed`, `longVideoResumePoint`, `skipTextTo`, " +
                            "`bookmarkTimestamp`,`hindiLongerAudioResumePoint`, " +
                            "`spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, " +
                            "`frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, " +
                            "`chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`,"+
                            "`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`,"+
                            "`urduLongerAudioResumePoint`,`turkishLongerAudioResumePoint`,"+
                            "`hindiLongerAudioDownloaded`, `spanishLongerAudioDownloaded`,"+
                            "`frenchLongerAudioDownloaded`, `arabicLongerAudioDownloaded`,"+
                            "`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`,"+
                            "`russianLongerAudioDownloaded`,`bengaliLongerAudioDownloaded`,"+
                            "`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`, "+
                            "`turkishLongerAudioDownloaded`, `completionTimeStamp`, "+
                            "`germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, "+
                            "`japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, "+
                            "`germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, " +
                            "`japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, "+
                            "`hindiTextShotResumePoint`, `hindiTextShotDownloaded`, " +
                            "`spanishTextShotResumePoint`, `spanishTextShotDownloaded`, " +
                            "`audio_summary_url`, `html_summary_url`, "+
                            "`hindiTextShotUrl`, `spanishTextShotUrl`, "+
                            " `hindiVideo`, `spanishVideo`, "+
                            "`downloadedShotCount`, `downloadedTimestamp`,"+
                            " `remoteDownloaded`, `hindiVideoResumePoint`, "+
                            "`spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`," +
                            " `arabicVideo`, `epubSummaryUrl`," +
                            " `portugueseVideoResumePoint`, "+
                            " `frenchVideoResumePoint`, `arabicVideoResumePoint`,"+
                            " `epubResumePoint`, `epubDownloaded`, "+
                            "`italianLongAudio`, `thaiLongAudio`, "+
                            "`chineseVideo`, `russianVideo`, "+
                            "`bengaliVideo`, `urduVideo`, `persianVideo`, "+
                            "`italianLongAudioDownloaded`, `italianLongAudioResumePoint`, " +
                                "`thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, "+
                                "`chineseVideoResumePoint`, `russianVideoResumePoint`, "+
                                "`bengaliVideoResumePoint`, `urduVideoResumePoint`, "+
                                "`persianVideoResumePoint`, "+
                                "`arabicTextShotUrl`, `portugueseTextShotUrl`,"+
                                "`ebookOrLongTextShot`, `arabicTextShotResumePoint`, "+
                                "`arabicTextShotDownloaded`, "+
                                "`portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`, " +
                            "`ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, " +
                            "`machineAudiobook`, `machineAudiobookResumePoint`, " +
                                  "`machineAudiobookDownloaded`, `shareURL`, `textShotShareURL`, "+
                                  "`machineAudiobook`, `machineAudiobookResumePoint`, "+
                                  "`machineAudiobookDownloaded`"+
                            ") " +
                            "SELECT " +
                            "`isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, " +
                            "`textResumePoint`, `videoResumePoint`, `audioBookResumePoint`," +
                            "`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, " +
                            "`inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, "+
                            "`skipTextTo`, `bookmarkTimestamp`," +
                            "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`," +
                            " `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`," +
                            " `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`," +
                            " `russianLongerAudioResumePoint`,"+
                            "`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`,"+
                            "`urduLongerAudioResumePoint`, `turkishLongerAudioResumePoint`,"+
                            "`hindiLongerAudioDownloaded`,"+
                            "`spanishLongerAudioDownloaded`,"+
                            "`frenchLongerAudioDownloaded`,"+
                            "`arabicLongerAudioDownloaded`,"+
                            "`portugueseLongerAudioDownloaded`,"+
                            "`chineseLongerAudioDownloaded`,"+
                            "`russianLongerAudioDownloaded`,"+
                            "`bengaliLongerAudioDownloaded`,"+
                            "`persianLongerAudioDownloaded`,"+
                            "`urduLongerAudioDownloaded`,"+
                            "`turkishLongerAudioDownloaded`, `completionTimeStamp`, " +
                            "`germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, "+
                            "`japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, "+
                            "`germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, " +
                            "`japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, " +
                            "`hindiTextShotResumePoint`, `hindiTextShotDownloaded`, " +
                            "`spanishTextShotResumePoint`, `spanishTextShotDownloaded`, " +
                            "`audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`,"+
                            " `hindiVideo`, `spanishVideo`,"+
                            " `downloadedShotCount`, `downloadedTimestamp`,"+
                            " `remoteDownloaded`, `hindiVideoResumePoint`, "+
                            "`spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`,"+
                            " `arabicVideo`, `epubSummaryUrl`,"+
                            " `portugueseVideoResumePoint`, `frenchVideoResumePoint`,"+
                            " `arabicVideoResumePoint`,"+
                            " `epubResumePoint`, `epubDownloaded`,"+
                            " `italianLongAudio`, `thaiLongAudio`,"+
                            " `chineseVideo`, `russianVideo`,"+
                            " `bengaliVideo`, `urduVideo`, `persianVideo`,"+
                            " `italianLongAudioDownloaded`, `italianLongAudioResumePoint`, " +
                            " `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, "+
                            "`chineseVideoResumePoint`, `russianVideoResumePoint`, "+
                            "`bengaliVideoResumePoint`, `urduVideoResumePoint`, "+
                            "`persianVideoResumePoint`, " +
                            "`arabicTextShotUrl`, `portugueseTextShotUrl`, "+
                            "`ebookOrLongTextShot`,`arabicTextShotResumePoint`, "+
                            "`arabicTextShotDownloaded`, "+
                            "`portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`, " +
                            "`ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, "+
                            "`machineAudiobook`, `machineAudiobookResumePoint`,"+
                            "`machineAudiobookDownloaded`, `shareURL`, `textShotShareURL`, "+
                            "`machineAudiobook`, `machineAudiobookResumePoint`, "+
                            "`machineAudiobookDownloaded` "+
                            " " +
                            "FROM `Book`"
            );
        }catch (Exception e)
        {
           // pass the error on so that `Book` is not dropped without its data
           throw e;
        }
        // Remove old table and rename new one
        database.execSQL("DROP TABLE `Book`");
        // Runs only after the old `Book` has been dropped, since a rename to a name that is still
        // taken fails. From this point the table named `Book` is the rebuilt one: isbn is its
        // primary key, and every row holds the copied values, with defaults in every column the
        // copy skipped. Between the drop and this rename there is briefly no `Book` table at all,
        // so nothing should read it in between.
        database.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");

        // Create new table
        database.execSQL("DROP TABLE IF EXISTS `User`");
        // Creates `User` from scratch right after the drop above, so any rows from version 44 are
        // discarded and the table starts empty. `id` uses AUTOINCREMENT, so SQLite hands out
        // values larger than any it has already used in this table and does not reuse the ids of
        // deleted rows. For example, with rows 1, 2 and 3, deleting 3 and then inserting a new row
        // gives it id 4, not 3. Every other column is nullable TEXT with no default, so an insert
        // that leaves one out stores NULL there.
        database.execSQL("CREATE TABLE IF NOT EXISTS `User` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`email` TEXT, " +
                    "`fullName` TEXT, " +
                    "`firstName` TEXT, " +
                    "`LastName` TEXT, " +
                    "`provider` TEXT, " +
                    "`androidGdpr` TEXT, " +
                    "`subscriptionStatus` TEXT, " +
                    "`referred` TEXT, " +
                "`userId` TEXT, " +
                "`inviteLink` TEXT" + ")"
        );
    }
}
