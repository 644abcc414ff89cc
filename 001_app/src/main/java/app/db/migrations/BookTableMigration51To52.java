/*
 * Moves the book table from schema version 51 to 52 by rebuilding it, the usual SQLite way to
 * change a table's full set of columns and constraints. migrate first builds a new table under a
 * scratch name with the complete version 52 column list. It then copies the kept columns from
 * every old `Book` row into that table, drops the old table and renames the scratch table to
 * `Book`. Last, it makes sure a `User` table exists. The order matters: the copy needs both tables
 * to exist, and the rename needs the old name to be free.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A Room migration step for exactly one version pair. It holds no fields, so everything it does
 * happens inside migrate, working only on the database handle it is given.
 */
public class BookTableMigration51To52 extends Migration {

    /**
     * Takes no arguments because the version pair is fixed. Each instance describes the same
     * single step, so it can be registered once with the database builder.
     */
    public BookTableMigration51To52() {
        // 51 is the start version and 52 the end version. Room picks this step when the stored
        // database is at 51 and the target is 52 or higher. For higher targets, Room chains
        // further registered migrations after this one.
        super(51, 52);
    }

    /**
     * Room calls this once while upgrading, with the database already open. The caller passes in
     * no rows or values, so every piece of book data comes from the existing `Book` table. The
     * statements below run in sequence, and any one that fails throws out of this method and stops
     * the rest.
     */
    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Clears any `Book_temp` that is already present. The CREATE that follows uses IF NOT
        // EXISTS, so an existing table with the same name would be kept as it is, old layout and
        // rows included. Dropping it first means the scratch table always has exactly the columns
        // declared below and starts empty.
        db.execSQL("DROP TABLE IF EXISTS `Book_temp`");

        // `isbn` is the primary key and may not be NULL. With ON CONFLICT REPLACE, inserting an
        // isbn that is already present deletes the earlier row and keeps the new one, so two
        // source rows sharing an isbn end as one row: whichever was inserted last. Flags such as
        // `favorited` and the Downloaded columns are NOT NULL with DEFAULT 0. Some resume points,
        // such as `audioResumePoint`, accept NULL. After migrate returns, Room compares the tables
        // with the schema it expects for version 52, so a name, type, nullability or default that
        // differs makes the database open fail.
        String createStatement = "CREATE TABLE IF NOT EXISTS `Book_temp` (" +
                " `isbn` TEXT NOT NULL, " +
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
                "`portugueseVideo` TEXT, " +
                "`frenchVideo` TEXT, " +
                "`arabicVideo` TEXT, " +
                "`epubSummaryUrl` TEXT, " +
                "`skipPersianAudioTo` TEXT, " +
                "`endPersianAudioAt` TEXT, " +
                "`italianLongAudio` TEXT, " +
                "`thaiLongAudio` TEXT, " +
                "`chineseVideo` TEXT, " +
                "`russianVideo` TEXT, " +
                "`bengaliVideo` TEXT, " +
                "`urduVideo` TEXT, " +
                "`persianVideo` TEXT, " +
                "`arabicTextShotUrl` TEXT, " +
                "`portugueseTextShotUrl` TEXT, " +
                "`ebookOrLongTextShot` TEXT, " +
                "`endLongVideoAt` TEXT, " +
                "`videoSubtitleUrl` TEXT, " +
                "`longVideoSubtitleUrl` TEXT, " +
                "`ourYoutubeChannel` TEXT, " +
                "`pdfUrl` TEXT, " +
                "`visualNotesUrl` TEXT, " +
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
                "`arabicLongerAudioResumePoint` INTEGER, `frenchLongerAudioResumePoint` INTEGER, `portugueseLongerAudioResumePoint` INTEGER, `chineseLongerAudioResumePoint` INTEGER, `russianLongerAudioResumePoint` INTEGER, `bengaliLongerAudioResumePoint` INTEGER, `persianLongerAudioResumePoint` INTEGER, `urduLongerAudioResumePoint` INTEGER, `turkishLongerAudioResumePoint` INTEGER, `hindiLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `spanishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `frenchLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `arabicLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `portugueseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `chineseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `russianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `bengaliLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `persianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `urduLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `turkishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`germanLongerAudioResumePoint` INTEGER," +
                " `tamilLongerAudioResumePoint` INTEGER, `japaneseLongerAudioResumePoint` INTEGER, `koreanLongerAudioResumePoint` INTEGER, `germanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `tamilLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `japaneseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `koreanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL," +
                " `hindiTextShotResumePoint` TEXT, `hindiTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`spanishTextShotResumePoint` TEXT, `spanishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`downloadedShotCount` INTEGER DEFAULT 0 NOT NULL, " +
                "`downloadedTimestamp` TEXT, " +
                "`remoteDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`hindiVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`spanishVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`portugueseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`frenchVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`arabicVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`epubResumePoint` TEXT, `epubDownloaded` INTEGER DEFAULT 0 NOT NULL," +
                " `italianLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`italianLongAudioResumePoint` INTEGER, " +
                "`thaiLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`thaiLongAudioResumePoint` INTEGER, " +
                "" +
                "`chineseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`russianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`bengaliVideoResumePoint` INTEGER DEFAULT 0 NOT NULL," +
                " `urduVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`persianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`arabicTextShotResumePoint` TEXT, " +
                "`arabicTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`portugueseTextShotResumePoint` TEXT, `portugueseTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `ebookOrLongTextShotResumePoint` TEXT, `ebookOrLongTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `textShotShareURL` TEXT, `machineAudiobook` TEXT, `machineAudiobookResumePoint` INTEGER, `machineAudiobookDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `epubTTSResumePoint` TEXT, `ebookTTSResumePoint` TEXT, `teluguAudio` TEXT, " +
                " `teluguAudioResumePoint` INTEGER, `teluguAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `indonesianAudio` TEXT, `indonesianAudioResumePoint` INTEGER, `indonesianAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `teluguVideo` TEXT, `teluguVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `indonesianVideo` TEXT, `indonesianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL,PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)";

        // Runs the create. At this point the scratch table is empty and `Book` has not been
        // touched, so the existing rows are still held only in `Book`.
        db.execSQL(createStatement);

        // The row copy is guarded, but its failure is passed on; a failure in any step ends the
        // migration with an exception.
        try {
                    // The insert list and the SELECT list are matched by position, not by name:
                    // the first selected column goes into the first listed column, and so on. Any
                    // column added to one list must be added to the other at the same spot.
                    // Columns of `Book_temp` that are not named here, for example `title`,
                    // `authors`, `cover_image_url` and `id`, are not copied. They start as NULL or
                    // at their DEFAULT 0. Every selected name must exist in the version 51 `Book`
                    // table; if even one is absent, SQLite rejects the whole statement with a no
                    // such column error.
                    String insertStatement = "INSERT INTO `Book_temp` (`isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`, `audioBookDownloaded`," +
                            " `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, " +
                            "`skipTextTo`, `bookmarkTimestamp`,`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`," +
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
                            "`turkishLongerAudioDownloaded`, " +
                            "`completionTimeStamp`, `germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, `germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`," +
                            " `hindiTextShotResumePoint`, `hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, " +
                            "`audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`,  `hindiVideo`, " +
                            "`spanishVideo`, `downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, " +
                            "`hindiVideoResumePoint`, `spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, " +
                            "`portugueseVideoResumePoint`,  `frenchVideoResumePoint`, `arabicVideoResumePoint`, " +
                            "`epubResumePoint`, `epubDownloaded`, `italianLongAudio`, `thaiLongAudio`, `chineseVideo`, " +
                            "`russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, " +
                            "`italianLongAudioDownloaded`, `italianLongAudioResumePoint`, " +
                            "`thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`," +
                            " `chineseVideoResumePoint`, `russianVideoResumePoint`, " +
                            "`bengaliVideoResumePoint`, `urduVideoResumePoint`, " +
                            "`persianVideoResumePoint`, `arabicTextShotUrl`, `portugueseTextShotUrl`," +
                            "`ebookOrLongTextShot`, `arabicTextShotResumePoint`, " +
                            "`arabicTextShotDownloaded`, `portugueseTextShotResumePoint`, " +
                            "`portugueseTextShotDownloaded`," +
                            " `ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, `machineAudiobook`, " +
                            "`machineAudiobookResumePoint`, `machineAudiobookDownloaded`, `shareURL`, `textShotShareURL`," +
                            " `machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`, " +
                            "`epubTTSResumePoint`, `ebookTTSResumePoint`, `teluguAudio`, " +
                            "`teluguAudioResumePoint`, `teluguAudioDownloaded`, `indonesianAudio`, `indonesianAudioResumePoint`," +
                            " `indonesianAudioDownloaded`, `teluguVideo`, " +
                            "`teluguVideoResumePoint`, `indonesianVideo`, `indonesianVideoResumePoint`, " +
                            " `audiobookOrLongVersionUrl`, `hindiLongAudio`, `spanishLongAudio`, `arabicLongAudio`, `portugueseLongAudio`, `frenchLongAudio`, `chineseLongAudio`, `russianLongAudio`, `bengaliLongAudio`, `urduLongAudio`, `persianLongAudio`, `turkishLongAudio`, `tamilLongAudio`, `japaneseLongAudio`, `koreanLongAudio`, `video_id`, `audioVisualBookOrLongVideoUrl`" +
                            ") SELECT `isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`," +
                            "`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, " +
                            "`lastSeenTimeStamp`, `completed`, `longVideoResumePoint`," +
                            " `skipTextTo`, `bookmarkTimestamp`," +
                            "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`," +
                            " `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`," +
                            " `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`," +
                            " `russianLongerAudioResumePoint`,`bengaliLongerAudioResumePoint`," +
                            " `persianLongerAudioResumePoint`,`urduLongerAudioResumePoint`," +
                            " `turkishLongerAudioResumePoint`,`hindiLongerAudioDownloaded`," +
                            "`spanishLongerAudioDownloaded`,`frenchLongerAudioDownloaded`,`arabicLongerAudioDownloaded`,`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`,`russianLongerAudioDownloaded`,`bengaliLongerAudioDownloaded`,`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`,`turkishLongerAudioDownloaded`, `completionTimeStamp`, `germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, `germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`," +
                            " `hindiTextShotResumePoint`, `hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`," +
                            " `audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, " +
                            "`hindiVideo`, `spanishVideo`, `downloadedShotCount`, " +
                            "`downloadedTimestamp`, `remoteDownloaded`, `hindiVideoResumePoint`, `spanishVideoResumePoint`," +
                            " `portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`," +
                            " `portugueseVideoResumePoint`, `frenchVideoResumePoint`, `arabicVideoResumePoint`, " +
                            "`epubResumePoint`, `epubDownloaded`, `italianLongAudio`, `thaiLongAudio`," +
                            " `chineseVideo`, `russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`," +
                            " `italianLongAudioDownloaded`, `italianLongAudioResumePoint`," +
                            "  `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`," +
                            " `chineseVideoResumePoint`, `russianVideoResumePoint`," +
                            " `bengaliVideoResumePoint`, `urduVideoResumePoint`, " +
                            "`persianVideoResumePoint`, `arabicTextShotUrl`, `portugueseTextShotUrl`," +
                            " `ebookOrLongTextShot`,`arabicTextShotResumePoint`, " +
                            "`arabicTextShotDownloaded`, `portugueseTextShotResumePoint`, " +
                            "`portugueseTextShotDownloaded`, `ebookOrLongTextShotResumePoint`," +
                            " `ebookOrLongTextShotDownloaded`, `machineAudiobook`, " +
                            "`machineAudiobookResumePoint`,"+
                            "`machineAudiobookDownloaded`, `shareURL`, `textShotShareURL`," +
                            " `machineAudiobook`, `machineAudiobookResumePoint`, " +
                            "`machineAudiobookDownloaded`, `epubTTSResumePoint`, `ebookTTSResumePoint`," +
                            " `teluguAudio`, `teluguAudioResumePoint`, `teluguAudioDownloaded`, " +
                            "`indonesianAudio`, `indonesianAudioResumePoint`, `indonesianAudioDownloaded`," +
                            " `teluguVideo`, `teluguVideoResumePoint`, `indonesianVideo`, `indonesianVideoResumePoint`, " +
                            " `audiobookOrLongVersionUrl`, `hindiLongAudio`, `spanishLongAudio`," +
                            " `arabicLongAudio`, `portugueseLongAudio`, `frenchLongAudio`," +
                            " `chineseLongAudio`, `russianLongAudio`, `bengaliLongAudio`," +
                            " `urduLongAudio`, `persianLongAudio`, `turkishLongAudio`," +
                            " `tamilLongAudio`, `japaneseLongAudio`, `koreanLongAudio`, " +
                            "`video_id`, `audioVisualBookOrLongVideoUrl` FROM `Book`";

            // Copies every row in one statement. An empty `Book` copies nothing and succeeds,
            // leaving an empty new table. A source row whose `isbn` is NULL breaks the NOT NULL
            // rule, which has no REPLACE clause of its own, so the statement aborts and the
            // exception reaches the catch below.
            db.execSQL(insertStatement);

        } catch (Exception e) {
            // A failed copy ends the migration before the old table is dropped
            throw e;
        }

        // This runs only after the copy succeeded, so the old rows are discarded only once copied.
        // There is no IF EXISTS, so a missing `Book` table throws here and the migration fails.
        // The drop must come before the rename because the name `Book` is still taken until then.
        db.execSQL("DROP TABLE `Book`");

        // After the rename, the rebuilt table holds the name `Book`, so later queries against
        // `Book` see the version 52 columns, with the primary key, its conflict rule and the
        // column defaults carried along. Nothing refers to `Book_temp` after this point, so no
        // scratch table remains once migrate completes.
        db.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");

        // IF NOT EXISTS makes this a no-op when a `User` table is already present, whatever its
        // columns. Only a database without one gets the layout written here. AUTOINCREMENT on `id`
        // makes SQLite record the highest id ever used in its sqlite_sequence table, so ids of
        // deleted rows are not handed out again. Room checks this table against its expected
        // schema just as it checks `Book`.
        String createUserStatement = "CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT, `fullName` TEXT, `firstName` TEXT, `LastName` TEXT, `provider` TEXT, `androidGdpr` TEXT, `subscriptionStatus` TEXT, `referred` TEXT, `userId` TEXT, `inviteLink` TEXT)";

        // Runs last and does not depend on the book steps, since `User` shares no columns or keys
        // with `Book`. A failure here still throws out of migrate like any earlier step, so the
        // upgrade does not complete even though the `Book` statements above have already run.
        db.execSQL(createUserStatement);


    }
}
