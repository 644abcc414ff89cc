/*
 * Upgrades the local database from schema version 40 to 41 by rebuilding the `Book` table and then
 * adding a `User` table. The rebuild uses the common SQLite pattern for changing a table's layout.
 * It creates `Book_temp` with the complete new column set, copies the kept columns across in one
 * INSERT ... SELECT, drops the old `Book` and renames the copy into its place. The steps depend on
 * this order: the old table may only go once its rows are copied, and the rename needs the name
 * `Book` to be free. Room invokes migrate with the open database while upgrading across these two
 * versions.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A single Room migration step with no fields, so all of its work happens inside migrate and
 * nothing is carried between calls.
 */
public class Migration40To41 extends Migration {
    /**
     * Takes no arguments, so the step can be created with new and handed to Room like any other
     * Migration.
     */
    public Migration40To41() {
        // Room picks a migration by its start and end version, so these two numbers make this step
        // run for a database stored at version 40 and leave it at 41; other values would attach
        // the step to a different upgrade.
        super(40, 41);
    }

    /**
     * Runs its statements strictly in sequence on the database Room passes in: clear any stale
     * `Book_temp`, create it, copy the rows of `Book`, drop `Book`, rename the copy, then create
     * `User`. An SQL error from any execSQL call propagates out and stops the upgrade at that
     * point. The copy is a single statement whatever the table size, so 30 saved books or 3,000
     * all pass through `Book_temp` in one INSERT.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Create a new temporary table with the desired schema
        database.execSQL("DROP TABLE IF EXISTS `Book_temp`");
        // The DROP just above is needed because CREATE TABLE IF NOT EXISTS would otherwise keep a
        // `Book_temp` left by an earlier attempt, with whatever columns it had then. This layout
        // must match what Room expects for version 41, since Room compares the table it finds
        // after migrate with its entity schema and will not open the database on a difference in
        // names, types, nullability or primary key. NOT NULL columns carry DEFAULT 0 so rows
        // inserted without them still get a value. With ON CONFLICT REPLACE on `isbn`, two source
        // rows sharing one isbn leave only the one inserted later.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Book_temp` ( `isbn` TEXT NOT NULL, " +
                " `id` INTEGER DEFAULT 0 NOT NULL, " +
                " `cover_image_url` TEXT, " +
                "`authors` TEXT, `title` TEXT, `subtitle` TEXT, `description` TEXT, " +
                "`video_id` TEXT, `audio_summary_url` TEXT, `html_summary_url` TEXT, `category` TEXT, " +
                "`toggleLinks` INTEGER DEFAULT 0 NOT NULL, `skip_audio_to` TEXT, `skipVideoTo` TEXT, " +
                "`affiliateUrl` TEXT, " +
                "`audiobookOrLongVersionUrl` TEXT, `skipLongAudioTo` TEXT, `skipTextTo` TEXT, `relatedBooks` TEXT, " +
                "`altAffiliateUrls` TEXT, " +
                "`audioVisualBookOrLongVideoUrl` TEXT, `skipLongVideoTo` TEXT, `videoPlaylistUrl` TEXT, " +
                "`endAudioAt` TEXT, " +
                "`endVideoAt` TEXT, `hindiLongAudio` TEXT, `spanishLongAudio` TEXT, `arabicLongAudio` TEXT, " +
                "`frenchLongAudio` TEXT, " +
                "`portugueseLongAudio` TEXT, `chineseLongAudio` TEXT, `russianLongAudio` TEXT, " +
                "`bengaliLongAudio` TEXT, " +
                "`persianLongAudio` TEXT, `urduLongAudio` TEXT, `turkishLongAudio` TEXT, " +
                "`endLongAudioAt` TEXT, " +
                "`germanLongAudio` TEXT, `tamilLongAudio` TEXT, `japaneseLongAudio` TEXT, `koreanLongAudio` TEXT, " +
                "`hindiTextShotUrl` TEXT, `spanishTextShotUrl` TEXT, `hindiVideo` TEXT, `spanishVideo` TEXT, " +
                "`portugueseVideo` TEXT, `frenchVideo` TEXT, `arabicVideo` TEXT, `epubSummaryUrl` TEXT, " +
                "`skipPersianAudioTo` TEXT, `endPersianAudioAt` TEXT, `italianLongAudio` TEXT, `thaiLongAudio` TEXT, " +
                "`chineseVideo` TEXT, `russianVideo` TEXT, `bengaliVideo` TEXT, `urduVideo` TEXT, `persianVideo` TEXT, " +
                "`arabicTextShotUrl` TEXT, `portugueseTextShotUrl` TEXT, `ebookOrLongTextShot` TEXT, " +
                "`endLongVideoAt` TEXT, " +
                "`favorited` INTEGER DEFAULT 0 NOT NULL, `audioShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`audioResumePoint` INTEGER, `textResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`videoResumePoint` INTEGER DEFAULT 0 NOT NULL, `audioBookResumePoint` INTEGER, " +
                "`audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`shareURL` TEXT, `textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `storyshotFormat` TEXT, " +
                "`inProgress` INTEGER DEFAULT 0 NOT NULL, " +
                "`lastSeenTimeStamp` TEXT, `completed` INTEGER DEFAULT 0 NOT NULL, `completionTimeStamp` TEXT, " +
                "`longVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `bookmarkTimestamp` TEXT," +
                " `hindiLongerAudioResumePoint` INTEGER, `spanishLongerAudioResumePoint` INTEGER, " +
                "`arabicLongerAudioResumePoint` INTEGER, " +
                "`frenchLongerAudioResumePoint` INTEGER, `portugueseLongerAudioResumePoint` INTEGER, " +
                "`chineseLongerAudioResumePoint` INTEGER, " +
                "`russianLongerAudioResumePoint` INTEGER, `bengaliLongerAudioResumePoint` INTEGER, " +
                "`persianLongerAudioResumePoint` INTEGER, " +
                "`urduLongerAudioResumePoint` INTEGER, `turkishLongerAudioResumePoint` INTEGER, " +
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
                "`turkishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`germanLongerAudioResumePoint` INTEGER, `tamilLongerAudioResumePoint` INTEGER, " +
                "`japaneseLongerAudioResumePoint` INTEGER, " +
                "`koreanLongerAudioResumePoint` INTEGER, " +
                "`germanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`tamilLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`japaneseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`koreanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`hindiTextShotResumePoint` TEXT, " +
                "`hindiTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`spanishTextShotResumePoint` TEXT, " +
                "`spanishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`downloadedShotCount` INTEGER DEFAULT 0 NOT NULL, `downloadedTimestamp` TEXT, " +
                "`remoteDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`hindiVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`spanishVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`portugueseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`frenchVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`arabicVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`epubResumePoint` TEXT, `epubDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`italianLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `italianLongAudioResumePoint` INTEGER, " +
                "`thaiLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `thaiLongAudioResumePoint` INTEGER, " +
                "`chineseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`russianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`bengaliVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`urduVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`persianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`arabicTextShotResumePoint` TEXT, `arabicTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`portugueseTextShotResumePoint` TEXT, `portugueseTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`ebookOrLongTextShotResumePoint` TEXT, `ebookOrLongTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`textShotShareURL` TEXT," +
                "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");

        // A failure here, such as a listed column missing from the old `Book`, is rethrown, so the
        // migration fails before the swap below and the old `Book` is never dropped.
        try {
            // The target list and the SELECT list are matched by position, not by name, so both
            // hold the same columns in the same order; a column added to one list but not at the
            // same place in the other shifts every later value into the wrong column. Columns left
            // out of both are filled from the declarations above: `id` and `toggleLinks` become 0,
            // while `title`, `authors` and `hindiLongAudio` become NULL. A NULL read for a copied
            // NOT NULL column such as `favorited` does not fall back to its default; it fails the
            // insert.
            database.execSQL("INSERT INTO `Book_temp` (`isbn`, " +
                    "`favorited`, `audioShotDownloaded`, " +
                    "`audioResumePoint`, `textResumePoint`, " +
                    "`videoResumePoint`, `audioBookResumePoint`," +
                    "`audioBookDownloaded`, `textShotDownloaded`, " +
                    "`storyshotFormat`, `inProgress`, " +
                    "`lastSeenTimeStamp`, `completed`, " +
                    "`longVideoResumePoint`, `skipTextTo`, " +
                    "`bookmarkTimestamp`," +
                    "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, " +
                    "`arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, " +
                    "`portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, " +
                    "`russianLongerAudioResumePoint`,`bengaliLongerAudioResumePoint`, " +
                    "`persianLongerAudioResumePoint`,`urduLongerAudioResumePoint`," +
                    "`turkishLongerAudioResumePoint`,`hindiLongerAudioDownloaded`," +
                    " `spanishLongerAudioDownloaded`,`frenchLongerAudioDownloaded`," +
                    " `arabicLongerAudioDownloaded`,`portugueseLongerAudioDownloaded`," +
                    "`chineseLongerAudioDownloaded`,`russianLongerAudioDownloaded`," +
                    "`bengaliLongerAudioDownloaded`,`persianLongerAudioDownloaded`," +
                    "`urduLongerAudioDownloaded`," +
                    " `turkishLongerAudioDownloaded`, `completionTimeStamp`," +
                    " `germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, " +
                    "`japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`," +
                    " `germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`," +
                    " `japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`," +
                    " `hindiTextShotResumePoint`, `hindiTextShotDownloaded`," +
                    " `spanishTextShotResumePoint`, `spanishTextShotDownloaded`," +
                    " `audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`," +
                    " `spanishTextShotUrl`, " +
                    " `hindiVideo`, `spanishVideo`, `downloadedShotCount`," +
                    " `downloadedTimestamp`, `remoteDownloaded`, `hindiVideoResumePoint`," +
                    " `spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`," +
                    " `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`, " +
                    " `frenchVideoResumePoint`, `arabicVideoResumePoint`, `epubResumePoint`," +
                    " `epubDownloaded`, `italianLongAudio`, `thaiLongAudio`, " +
                    "`chineseVideo`, `russianVideo`, `bengaliVideo`, `urduVideo`, " +
                    "`persianVideo`, `italianLongAudioDownloaded`, `italianLongAudioResumePoint`, " +
                    " `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, " +
                    "`chineseVideoResumePoint`, `russianVideoResumePoint`, " +
                    "`bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`, " +
                    "`shareURL`, `arabicTextShotUrl`, `portugueseTextShotUrl`," +
                    "`ebookOrLongTextShot`, " +
                    "`arabicTextShotResumePoint`, `arabicTextShotDownloaded`, " +
                    "`portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`, " +
                    "`ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, " +
                    "`textShotShareURL`" +
                    ") " +
                    "SELECT `isbn`, " +
                    "`favorited`, `audioShotDownloaded`, " +
                    "`audioResumePoint`, `textResumePoint`, " +
                    "`videoResumePoint`, `audioBookResumePoint`," +
                    "`audioBookDownloaded`, `textShotDownloaded`, " +
                    "`storyshotFormat`, `inProgress`, " +
                    "`lastSeenTimeStamp`, `completed`, " +
                    "`longVideoResumePoint`, `skipTextTo`, " +
                    "`bookmarkTimestamp`," +
                    "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, " +
                    "`arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, " +
                    "`portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, " +
                    "`russianLongerAudioResumePoint`,`bengaliLongerAudioResumePoint`, " +
                    "`persianLongerAudioResumePoint`,`urduLongerAudioResumePoint`, " +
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
                    "`turkishLongerAudioDownloaded`, `completionTimeStamp`, " +
                    "`germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, " +
                    "`japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`," +
                    " `germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`," +
                    " `japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, " +
                    "`hindiTextShotResumePoint`, `hindiTextShotDownloaded`, " +
                    "`spanishTextShotResumePoint`, `spanishTextShotDownloaded`, " +
                    "`audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, " +
                    "`spanishTextShotUrl`, " +
                    " `hindiVideo`, `spanishVideo`, `downloadedShotCount`," +
                    " `downloadedTimestamp`, `remoteDownloaded`, `hindiVideoResumePoint`," +
                    " `spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`," +
                    " `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`, " +
                    " `frenchVideoResumePoint`, `arabicVideoResumePoint`, `epubResumePoint`," +
                    " `epubDownloaded`, `italianLongAudio`, `thaiLongAudio`, " +
                    "`chineseVideo`, `russianVideo`, `bengaliVideo`, `urduVideo`, " +
                    "`persianVideo`, `italianLongAudioDownloaded`," +
                    " `italianLongAudioResumePoint`,  " +
                    "`thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`," +
                    " `chineseVideoResumePoint`, `russianVideoResumePoint`, " +
                    "`bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`," +
                    " `shareURL`, `arabicTextShotUrl`, `portugueseTextShotUrl`, " +
                    "`ebookOrLongTextShot`," +
                    "`arabicTextShotResumePoint`, `arabicTextShotDownloaded`," +
                    " `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`, " +
                    "`ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, " +
                    "`textShotShareURL` " +
                    " FROM `Book`");

        }  catch (Exception e)  {
            // Without the copied rows the table swap below must not run
            throw e;
        }
        // Reached only when the copy above returned normally, so the old rows go only after
        // `Book_temp` holds them. SQLite also drops any indexes and triggers attached to the old
        // `Book` along with it, and none are recreated here for the new `Book`.
        database.execSQL("DROP TABLE `Book`");
        // SQLite will not rename a table onto a name another table still uses, which is why the
        // drop comes first. Afterwards `Book` has the new layout and `Book_temp` no longer exists,
        // so a later run of the same pattern starts with that name free.
        database.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");
        // IF NOT EXISTS makes this statement do nothing when a `User` table is already present,
        // keeping that table and its rows unchanged even if its columns differ from these. SQLite
        // assigns `id` through AUTOINCREMENT, so inserts may leave it out. The remaining columns
        // are nullable TEXT without defaults, so any of them missing from an insert is stored as
        // NULL.
        database.execSQL("CREATE TABLE IF NOT EXISTS `User` " + "(`id` INTEGER PRIMARY KEY " +
                "AUTOINCREMENT NOT NULL, `email` TEXT, `fullName` TEXT, `firstName` TEXT, " +
                "`LastName` TEXT, `provider` TEXT, `androidGdpr` TEXT, `subscriptionStatus` TEXT, " +
                "`referred` TEXT, `userId` TEXT)");
    }
}
