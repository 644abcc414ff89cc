/*
 * Upgrades the app's Room database from version 52 to 53 by rebuilding the `Book` table under a
 * new column layout and then creating a `User` table when none exists. The rebuild follows the
 * usual SQLite pattern for changing a table's shape. It creates `Book_temp` with the target
 * columns and copies each kept column from `Book` by name. It then clears the copied share links,
 * drops the old table and renames the new one into its place. All statements run in sequence on
 * the one handle passed to migrate, and each step relies on the table state left by the step
 * before it.
 */
package app.db.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room picks a Migration by its start and end versions, so this class takes effect only when a
 * database stored at version 52 is opened by code that expects version 53.
 */
public class Migration52To53 extends Migration {

    /**
     * The class has no fields, so one instance can be registered with the database builder and
     * reused on every open.
     */
    public Migration52To53() {
        // Passing 52 and 53 makes this migration cover exactly one version step; a database at
        // version 51 needs another migration to reach 52 first, or Room finds no path.
        super(52, 53);
    }

    /**
     * Room runs this method inside a transaction while the database is being opened. An exception
     * that escapes it rolls back every step here, while an exception caught inside lets the
     * remaining steps run and commit.
     */
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {

        // Dropping any existing `Book_temp` first matters because the following CREATE uses IF NOT
        // EXISTS. Without the drop, a `Book_temp` left by an earlier attempt would be kept with
        // whatever columns and rows it already had. The copy could then fail on a missing column
        // or collide with stale rows.
        db.execSQL("DROP TABLE IF EXISTS `Book_temp`");

        // This statement defines the final shape of `Book`, since the table is renamed to `Book`
        // below. After migrate returns, Room compares each table with the schema its entities
        // expect and fails the open on any difference, so column names, types, NOT NULL flags and
        // defaults here must match the entity exactly. `isbn` is the primary key and may not be
        // NULL. ON CONFLICT REPLACE means a second row with the same `isbn` deletes the earlier
        // one instead of raising an error.
        String createTableQuery = "CREATE TABLE IF NOT EXISTS `Book_temp` (" +
                " `isbn` TEXT NOT NULL, " +
                " `id` INTEGER DEFAULT 0 NOT NULL, " +
                " `cover_image_url` TEXT, `authors` TEXT, `title` TEXT, `subtitle` TEXT, `description` TEXT, `video_id` TEXT, `audio_summary_url` TEXT, `html_summary_url` TEXT, `category` TEXT, `toggleLinks` INTEGER DEFAULT 0 NOT NULL, `skip_audio_to` TEXT, `skipVideoTo` TEXT, `affiliateUrl` TEXT, `audiobookOrLongVersionUrl` TEXT, `skipLongAudioTo` TEXT, `skipTextTo` TEXT, `relatedBooks` TEXT, `altAffiliateUrls` TEXT, `audioVisualBookOrLongVideoUrl` TEXT, `skipLongVideoTo` TEXT, `videoPlaylistUrl` TEXT, `endAudioAt` TEXT, `endVideoAt` TEXT, `hindiLongAudio` TEXT, `spanishLongAudio` TEXT, `arabicLongAudio` TEXT, `frenchLongAudio` TEXT, `portugueseLongAudio` TEXT, `chineseLongAudio` TEXT, `russianLongAudio` TEXT, `bengaliLongAudio` TEXT, `persianLongAudio` TEXT, `urduLongAudio` TEXT, `turkishLongAudio` TEXT, `endLongAudioAt` TEXT, `germanLongAudio` TEXT, `tamilLongAudio` TEXT, `japaneseLongAudio` TEXT, `koreanLongAudio` TEXT, `hindiTextShotUrl` TEXT, `spanishTextShotUrl` TEXT, `hindiVideo` TEXT, `spanishVideo` TEXT, `portugueseVideo` TEXT, `frenchVideo` TEXT, `arabicVideo` TEXT, `epubSummaryUrl` TEXT, `skipPersianAudioTo` TEXT, `endPersianAudioAt` TEXT, `italianLongAudio` TEXT, `thaiLongAudio` TEXT, `chineseVideo` TEXT, `russianVideo` TEXT, `bengaliVideo` TEXT, `urduVideo` TEXT, `persianVideo` TEXT, `arabicTextShotUrl` TEXT, `portugueseTextShotUrl` TEXT, `ebookOrLongTextShot` TEXT, `endLongVideoAt` TEXT, `videoSubtitleUrl` TEXT, `longVideoSubtitleUrl` TEXT, `ourYoutubeChannel` TEXT, `pdfUrl` TEXT, `audioPlaylistUrl` TEXT, `visualNotesUrl` TEXT, " +
                "`favorited` INTEGER DEFAULT 0 NOT NULL, " +
                "`audioShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`audioResumePoint` INTEGER, " +
                "`textResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`videoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`audioBookResumePoint` INTEGER, " +
                "`audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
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
                "`germanLongerAudioResumePoint` INTEGER, `tamilLongerAudioResumePoint` INTEGER, `japaneseLongerAudioResumePoint` INTEGER, `koreanLongerAudioResumePoint` INTEGER, " +
                "`germanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`tamilLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`japaneseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`koreanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`hindiTextShotResumePoint` TEXT, `hindiTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`spanishTextShotResumePoint` TEXT, `spanishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`downloadedShotCount` INTEGER DEFAULT 0 NOT NULL, " +
                "`downloadedTimestamp` TEXT, " +
                "`remoteDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`hindiVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`spanishVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`portugueseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`frenchVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`arabicVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `epubResumePoint` TEXT, `epubDownloaded` INTEGER DEFAULT 0 NOT NULL, `italianLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `italianLongAudioResumePoint` INTEGER, `thaiLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `thaiLongAudioResumePoint` INTEGER, `chineseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `russianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `bengaliVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `urduVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `persianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `arabicTextShotResumePoint` TEXT, `arabicTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `portugueseTextShotResumePoint` TEXT, `portugueseTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `ebookOrLongTextShotResumePoint` TEXT, `ebookOrLongTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `textShotShareURL` TEXT, " +
                "`machineAudiobook` TEXT, `machineAudiobookResumePoint` INTEGER, `machineAudiobookDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `epubTTSResumePoint` TEXT, `ebookTTSResumePoint` TEXT, " +
                "`teluguAudio` TEXT, " +
                " `teluguAudioResumePoint` INTEGER, `teluguAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `indonesianAudio` TEXT, `indonesianAudioResumePoint` INTEGER, `indonesianAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `teluguVideo` TEXT, `teluguVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `indonesianVideo` TEXT, `indonesianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL," +
                "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)";
        // The table is created empty; rows arrive only through the INSERT ... SELECT below. If
        // `Book` holds no rows, the new `Book` is simply empty after the rename.
        db.execSQL(createTableQuery);

        // Copy the kept columns from the old table; if the copy fails, the whole migration rolls back
        try {
            // The INSERT and SELECT lists are matched by position, not by name, so an entry added
            // to one list must be added at the same place in the other. Otherwise values land in
            // the wrong columns, or the statement fails on a count mismatch. Columns of
            // `Book_temp` that are not named here take their declared defaults. For example,
            // `title`, `authors` and `cover_image_url` become NULL, and `id` and `toggleLinks`
            // become 0, whatever the old row held. Every column named in the SELECT must exist in
            // the old `Book` table, or SQLite rejects the whole statement. A source row with a
            // NULL `isbn` breaks the NOT NULL rule and aborts the insert.
            db.execSQL("INSERT INTO `Book_temp` (`isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, " +
                    "`videoResumePoint`, `audioBookResumePoint`, " +
                    "`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, " +
                    "`longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`," +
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
                    "`urduLongerAudioDownloaded`, " +
                    "`turkishLongerAudioDownloaded`, `completionTimeStamp`, " +
                    "`germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, " +
                    "`japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, " +
                    "`germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, " +
                    "`japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, " +
                    "`hindiTextShotResumePoint`, `hindiTextShotDownloaded`, " +
                    "`spanishTextShotResumePoint`, `spanishTextShotDownloaded`, `audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`,  `hindiVideo`, `spanishVideo`, `downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, " +
                    "`hindiVideoResumePoint`, `spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`, " +
                    " `frenchVideoResumePoint`, `arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`, `italianLongAudio`, `thaiLongAudio`, " +
                    "`chineseVideo`, `russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, " +
                    "`italianLongAudioDownloaded`, `italianLongAudioResumePoint`, " +
                    "`thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, " +
                    "`chineseVideoResumePoint`, `russianVideoResumePoint`, `bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`, `arabicTextShotUrl`, `portugueseTextShotUrl`," +
                    "`ebookOrLongTextShot`, `arabicTextShotResumePoint`, `arabicTextShotDownloaded`, `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`, `ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, " +
                    "`machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`, " +
                    "`shareURL`, `textShotShareURL`, " +
                    "`machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`, " +
                    "`epubTTSResumePoint`, `ebookTTSResumePoint`, " +
                    "`teluguAudio`, " +
                    "`teluguAudioResumePoint`, `teluguAudioDownloaded`, " +
                    "`indonesianAudio`, `indonesianAudioResumePoint`, `indonesianAudioDownloaded`, " +
                    "`teluguVideo`, `teluguVideoResumePoint`, " +
                    "`indonesianVideo`, `indonesianVideoResumePoint`, " +
                    " `audiobookOrLongVersionUrl`, " +
                    "`hindiLongAudio`, `spanishLongAudio`, `arabicLongAudio`, `portugueseLongAudio`, `frenchLongAudio`, `chineseLongAudio`, `russianLongAudio`, `bengaliLongAudio`, `urduLongAudio`, `persianLongAudio`, `turkishLongAudio`, `tamilLongAudio`, `japaneseLongAudio`, `koreanLongAudio`," +
                    " `video_id`, " +
                    "`audioVisualBookOrLongVideoUrl`)" +
                    " SELECT `isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`," +
                    "`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`," +
                    "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`," +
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
                    "`turkishLongerAudioDownloaded`, `completionTimeStamp`, `germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, " +
                    "`germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, `hindiTextShotResumePoint`, " +
                    "`hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, `audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, `hindiVideo`, `spanishVideo`, `downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, " +
                    "`hindiVideoResumePoint`, `spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`, " +
                    "`frenchVideoResumePoint`, `arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`, `italianLongAudio`, `thaiLongAudio`, `chineseVideo`, `russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, " +
                    "`italianLongAudioDownloaded`, `italianLongAudioResumePoint`,  " +
                    "`thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, " +
                    "`chineseVideoResumePoint`, `russianVideoResumePoint`, `bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`, `arabicTextShotUrl`, `portugueseTextShotUrl`, `ebookOrLongTextShot`," +
                    "`arabicTextShotResumePoint`, `arabicTextShotDownloaded`, `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`, `ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, " +
                    "`machineAudiobook`, `machineAudiobookResumePoint`," +
                    "`machineAudiobookDownloaded`, " +
                    "`shareURL`, `textShotShareURL`, " +
                    "`machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`, " +
                    "`epubTTSResumePoint`, `ebookTTSResumePoint`, " +
                    "`teluguAudio`, " +
                    "`teluguAudioResumePoint`, `teluguAudioDownloaded`, " +
                    "`indonesianAudio`, `indonesianAudioResumePoint`, `indonesianAudioDownloaded`, " +
                    "`teluguVideo`, `teluguVideoResumePoint`, " +
                    "`indonesianVideo`, `indonesianVideoResumePoint`, " +
                    " `audiobookOrLongVersionUrl`, " +
                    "`hindiLongAudio`, `spanishLongAudio`, `arabicLongAudio`, `portugueseLongAudio`, `frenchLongAudio`, `chineseLongAudio`, `russianLongAudio`, `bengaliLongAudio`, `urduLongAudio`, `persianLongAudio`, `turkishLongAudio`, `tamilLongAudio`, `japaneseLongAudio`, `koreanLongAudio`, " +
                    "`video_id`, `audioVisualBookOrLongVideoUrl` FROM `Book`");
        } catch (Exception ex) {
            // Rethrowing the same exception lets it leave migrate, so the failure propagates to
            // Room instead of being swallowed and letting the DROP below run.
            throw ex;
        }

        // This statement runs after the copy, so every row's `shareURL` ends up NULL even though
        // the column was just copied across. For example, a row whose old `shareURL` held a link
        // and whose `textShotShareURL` held another keeps only the `textShotShareURL` value. The
        // UPDATE has no WHERE clause, so it touches every row, and on an empty table it changes
        // nothing.
        db.execSQL("UPDATE Book_temp SET shareURL = NULL");

        // The old table is dropped only after the copy above has succeeded.
        db.execSQL("DROP TABLE `Book`");
        // The rename must come after the drop, because SQLite refuses to rename a table to a name
        // that is still taken. After this step, queries against `Book` read the rebuilt table with
        // its new column layout.
        db.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");

        // CREATE TABLE IF NOT EXISTS leaves an existing `User` table untouched, including its
        // columns. If a `User` table with a different layout is already present, it stays that
        // way, and Room's schema check after migrate reports the mismatch. AUTOINCREMENT on the
        // integer primary key makes SQLite keep the highest `id` ever used, so `id` values from
        // deleted rows are not handed out again.
        String userCreateQuery = "CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`email` TEXT, `fullName` TEXT, `firstName` TEXT, `LastName` TEXT, `provider` TEXT, `androidGdpr` TEXT, " +
                "`subscriptionStatus` TEXT, " +
                "`referred` TEXT, `userId` TEXT, `inviteLink` TEXT)";
        // This step runs last and does not depend on `Book`, but it still sits inside migrate. As
        // a result, a failure here undoes the `Book` rebuild as well, and a failure in the rebuild
        // means this table is never created.
        db.execSQL(userCreateQuery);
    }
}
