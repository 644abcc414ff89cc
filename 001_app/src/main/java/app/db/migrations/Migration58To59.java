/*
 * Upgrades the Room database from schema version 58 to 59 by rebuilding the `Book` table and
 * resetting the `User` table. Rather than altering columns in place, migrate builds the new `Book`
 * layout in `Book_temp` and copies the listed columns from the old `Book` with one INSERT ...
 * SELECT. It then drops the old `Book` and renames `Book_temp` into its place. Each step needs the
 * one before it: the copy needs both tables present, and the rename needs the name `Book` to be
 * free. `User` is then dropped and created again, with no rows carried over.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room calls migrate when it opens a database file whose stored version is 58 while the app
 * expects 59. Room runs migrate inside a transaction. After migrate returns, Room checks the
 * resulting tables against its expected schema. The SQL here must therefore produce exactly the
 * column names, types, NOT NULL flags and primary keys that version 59 expects, or opening the
 * database fails.
 */
public class Migration58To59 extends Migration {


    /**
     * Fixes the range this object covers: start version 58, end version 59. It only applies to a
     * database that is currently at 58. For example, a file at 57 reaches this step only after
     * some other migration has brought it to 58, and a file already at 59 never runs it.
     */
    public Migration58To59() {
        // Room reads these two numbers from the superclass to decide which files this migration
        // may upgrade. If they are changed, Room could skip this migration, or apply it to a
        // schema the SQL below does not fit. For example, it could run on a file whose `Book`
        // lacks columns the SELECT names.
        super(58, 59);
    }

    /**
     * Runs the whole upgrade as raw SQL on the handle Room supplies, so these statements alone
     * define the new tables. The SELECT reads the old `Book` by column name, so every name it
     * lists must already exist in the version 58 table; otherwise SQLite reports no such column.
     * Every statement goes through execSQL, which throws on an SQL error rather than returning a
     * status.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {

        // Clears any `Book_temp` left in the file before building it. Without this, the CREATE
        // TABLE IF NOT EXISTS below would quietly keep an older `Book_temp` with whatever columns
        // and rows it had. The copy could then fail on a missing column, or meet rows that ON
        // CONFLICT REPLACE overwrites. With the drop, the copy always starts from an empty table
        // of the exact layout written below. Thanks to IF EXISTS, a database that has no
        // `Book_temp` is unaffected.
        database.execSQL("DROP TABLE IF EXISTS `Book_temp`");

        // Defines the version 59 layout of `Book`. `isbn` is the primary key and must be non-null.
        // Because of ON CONFLICT REPLACE, an insert whose isbn is already present deletes the old
        // row and writes the new one instead of failing; this applies to the copy below as well.
        // Columns marked DEFAULT 0 NOT NULL get 0 only when an INSERT leaves them out, and an
        // explicit NULL is still rejected. Columns such as `audioResumePoint` and
        // `audioBookResumePoint` are plain INTEGER without NOT NULL, so they may hold NULL.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Book_temp` ( "
                + " `isbn` TEXT NOT NULL, "
                + " `id` INTEGER DEFAULT 0 NOT NULL, "
                + " `cover_image_url` TEXT, "
                + " `authors` TEXT, "
                + " `title` TEXT, "
                + " `subtitle` TEXT, "
                + " `description` TEXT, "
                + " `video_id` TEXT, "
                + " `audio_summary_url` TEXT, "
                + " `html_summary_url` TEXT, "
                + " `category` TEXT, "
                + " `toggleLinks` INTEGER DEFAULT 0 NOT NULL, "
                + " `skip_audio_to` TEXT, "
                + " `skipVideoTo` TEXT, "
                + " `affiliateUrl` TEXT, "
                + " `audiobookOrLongVersionUrl` TEXT, "
                + " `skipLongAudioTo` TEXT, "
                + " `skipTextTo` TEXT, "
                + " `relatedBooks` TEXT, "
                + " `altAffiliateUrls` TEXT, "
                + " `audioVisualBookOrLongVideoUrl` TEXT, "
                + " `skipLongVideoTo` TEXT, "
                + " `videoPlaylistUrl` TEXT, "
                + " `endAudioAt` TEXT, "
                + " `endVideoAt` TEXT, "
                + " `hindiLongAudio` TEXT, "
                + " `spanishLongAudio` TEXT, "
                + " `arabicLongAudio` TEXT, "
                + " `frenchLongAudio` TEXT, "
                + " `portugueseLongAudio` TEXT, "
                + " `chineseLongAudio` TEXT, "
                + " `russianLongAudio` TEXT, "
                + " `bengaliLongAudio` TEXT, "
                + " `persianLongAudio` TEXT, "
                + " `urduLongAudio` TEXT, "
                + " `turkishLongAudio` TEXT, "
                + " `endLongAudioAt` TEXT, "
                + " `germanLongAudio` TEXT, "
                + " `tamilLongAudio` TEXT, "
                + " `japaneseLongAudio` TEXT, "
                + " `koreanLongAudio` TEXT, "
                + " `hindiTextShotUrl` TEXT, "
                + " `spanishTextShotUrl` TEXT, "
                + " `hindiVideo` TEXT, "
                + " `spanishVideo` TEXT, "
                + " `portugueseVideo` TEXT, "
                + " `frenchVideo` TEXT, "
                + " `arabicVideo` TEXT, "
                + " `epubSummaryUrl` TEXT, "
                + " `skipPersianAudioTo` TEXT, "
                + " `endPersianAudioAt` TEXT, "
                + " `italianLongAudio` TEXT, "
                + " `thaiLongAudio` TEXT, "
                + " `chineseVideo` TEXT, "
                + " `russianVideo` TEXT, "
                + " `bengaliVideo` TEXT, "
                + " `urduVideo` TEXT, "
                + " `persianVideo` TEXT, "
                + " `arabicTextShotUrl` TEXT, "
                + " `portugueseTextShotUrl` TEXT, "
                + " `ebookOrLongTextShot` TEXT, "
                + " `endLongVideoAt` TEXT, "
                + " `videoSubtitleUrl` TEXT, "
                + " `longVideoSubtitleUrl` TEXT, "
                + " `ourYoutubeChannel` TEXT, "
                + " `pdfUrl` TEXT, "
                + " `audioPlaylistUrl` TEXT, "
                + " `visualNotesUrl` TEXT, "
                + " `favorited` INTEGER DEFAULT 0 NOT NULL, "
                + " `audioShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `audioResumePoint` INTEGER, "
                + " `textResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + " `videoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + " `audioBookResumePoint` INTEGER, "
                + " `audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `shareURL` TEXT, "
                + " `textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `storyshotFormat` TEXT, "
                + " `inProgress` INTEGER DEFAULT 0 NOT NULL, "
                + " `lastSeenTimeStamp` TEXT, "
                + " `completed` INTEGER DEFAULT 0 NOT NULL, "
                + " `completionTimeStamp` TEXT, "
                + " `longVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + " `bookmarkTimestamp` TEXT, "
                + " `hindiLongerAudioResumePoint` INTEGER, "
                + " `spanishLongerAudioResumePoint` INTEGER, "
                + " `arabicLongerAudioResumePoint` INTEGER, "
                + " `frenchLongerAudioResumePoint` INTEGER, "
                + " `portugueseLongerAudioResumePoint` INTEGER, "
                + " `chineseLongerAudioResumePoint` INTEGER, "
                + " `russianLongerAudioResumePoint` INTEGER, "
                + " `bengaliLongerAudioResumePoint` INTEGER, "
                + " `persianLongerAudioResumePoint` INTEGER, "
                + " `urduLongerAudioResumePoint` INTEGER, "
                + " `turkishLongerAudioResumePoint` INTEGER, "
                + " `hindiLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `spanishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `frenchLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `arabicLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `portugueseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `chineseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `russianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `bengaliLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `persianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `urduLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `turkishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `germanLongerAudioResumePoint` INTEGER, "
                + " `tamilLongerAudioResumePoint` INTEGER, "
                + " `japaneseLongerAudioResumePoint` INTEGER, "
                + " `koreanLongerAudioResumePoint` INTEGER, "
                + " `germanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `tamilLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `japaneseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `koreanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `hindiTextShotResumePoint` TEXT, "
                + " `hindiTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `spanishTextShotResumePoint` TEXT, "
                + " `spanishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `downloadedShotCount` INTEGER DEFAULT 0 NOT NULL, "
                + " `downloadedTimestamp` TEXT, "
                + " `remoteDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `hindiVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + " `spanishVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + " `portugueseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + " `frenchVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + " `arabicVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + " `epubResumePoint` TEXT, "
                + " `epubDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `italianLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `italianLongAudioResumePoint` INTEGER, "
                + " `thaiLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `thaiLongAudioResumePoint` INTEGER, "
                + " `chineseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + " `russianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + " `bengaliVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + " `urduVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + " `persianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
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
                + " `epubTTSResumePoint` TEXT, "
                + " `ebookTTSResumePoint` TEXT, "
                + " `teluguAudio` TEXT, "
                + " `teluguAudioResumePoint` INTEGER, "
                + " `teluguAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `indonesianAudio` TEXT, "
                + " `indonesianAudioResumePoint` INTEGER, "
                + " `indonesianAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `teluguVideo` TEXT, "
                + " `teluguVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + " `indonesianVideo` TEXT, "
                + " `indonesianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + " `premiumAudioSummaryUrl` TEXT, "
                + " `premiumAudioSummaryResumePoint` INTEGER, "
                + " `premiumAudioSummaryDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `frenchTextShotUrl` TEXT, "
                + " `frenchTextShotResumePoint` TEXT, "
                + " `frenchTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `germanTextShotUrl` TEXT, "
                + " `germanTextShotResumePoint` TEXT, "
                + " `germanTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `italianTextShotUrl` TEXT, "
                + " `italianTextShotResumePoint` TEXT, "
                + " `italianTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `swedishTextShotUrl` TEXT, "
                + " `swedishTextShotResumePoint` TEXT, "
                + " `swedishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `japaneseTextShotUrl` TEXT, "
                + " `japaneseTextShotResumePoint` TEXT, "
                + " `japaneseTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `ukrainianTextShotUrl` TEXT, "
                + " `ukrainianTextShotResumePoint` TEXT, "
                + " `ukrainianTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `polishTextShotUrl` TEXT, "
                + " `polishTextShotResumePoint` TEXT, "
                + " `polishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `finnishTextShotUrl` TEXT, "
                + " `finnishTextShotResumePoint` TEXT, "
                + " `finnishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `turkishTextShotUrl` TEXT, "
                + " `turkishTextShotResumePoint` TEXT, "
                + " `turkishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");

        // A failed CREATE, DROP or RENAME throws and rolls back the upgrade. A failed copy is
        // rethrown, so it also rolls back the upgrade and keeps the old `Book`.
        try {
            // Copies each old row into the new layout. Values are matched by position, not by
            // name: the n-th column after INSERT INTO receives the n-th column after SELECT. Both
            // lists must keep the same order and length, and a column added to only one list
            // shifts or breaks the copy. `Book_temp` columns not named in the INSERT list, such as
            // `title`, `authors`, `cover_image_url` and `category`, get NULL. `id` and
            // `toggleLinks` get 0 from their defaults. A NULL in a copied NOT NULL column such as
            // `favorited` makes the statement fail.
            database.execSQL("INSERT INTO `Book_temp` (`isbn`, `favorited`, `audioShotDownloaded`, "
                    + "`audioResumePoint`, `textResumePoint`, `videoResumePoint`, "
                    + "`audioBookResumePoint`,"
                    + "`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, "
                    + "`lastSeenTimeStamp`, `completed`, "
                    + "`longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`,"
                    + "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, "
                    + "`frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, "
                    + "`russianLongerAudioResumePoint`,`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`,"
                    + "`urduLongerAudioResumePoint`,`turkishLongerAudioResumePoint`,`hindiLongerAudioDownloaded`, "
                    + "`spanishLongerAudioDownloaded`,`frenchLongerAudioDownloaded`, `arabicLongerAudioDownloaded`,"
                    + "`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`,`russianLongerAudioDownloaded`,"
                    + "`bengaliLongerAudioDownloaded`,`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`, "
                    + "`turkishLongerAudioDownloaded`, `completionTimeStamp`, "
                    + "`germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`, "
                    + "`koreanLongerAudioResumePoint`, `germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, "
                    + "`japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, `hindiTextShotResumePoint`, "
                    + "`hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, "
                    + "`audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, "
                    + " `hindiVideo`, `spanishVideo`, `downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, "
                    + "`hindiVideoResumePoint`, `spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`, `arabicVideo`, "
                    + "`epubSummaryUrl`, `portugueseVideoResumePoint`,  `frenchVideoResumePoint`, " +
                    "`arabicVideoResumePoint`, " +
                    "`epubResumePoint`, `epubDownloaded`, `italianLongAudio`, `thaiLongAudio`, " +
                    "`chineseVideo`, `russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, " +
                    "`italianLongAudioDownloaded`, `italianLongAudioResumePoint`, " +
                    " `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, " +
                    "`chineseVideoResumePoint`, `russianVideoResumePoint`, `bengaliVideoResumePoint`, " +
                    "`urduVideoResumePoint`, `persianVideoResumePoint`, `arabicTextShotUrl`, " +
                    "`portugueseTextShotUrl`,`ebookOrLongTextShot`, " +
                    "`arabicTextShotResumePoint`, `arabicTextShotDownloaded`, `portugueseTextShotResumePoint`, " +
                    "`portugueseTextShotDownloaded`, `ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, " +
                    "`machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`, `shareURL`, " +
                    "`textShotShareURL`, `machineAudiobook`, `machineAudiobookResumePoint`, " +
                    "`machineAudiobookDownloaded`, `epubTTSResumePoint`, `ebookTTSResumePoint`, " +
                    "`teluguAudio`, `teluguAudioResumePoint`, `teluguAudioDownloaded`, " +
                    "`indonesianAudio`, `indonesianAudioResumePoint`, " +
                    "`indonesianAudioDownloaded`, `teluguVideo`, `teluguVideoResumePoint`, " +
                    "`indonesianVideo`, `indonesianVideoResumePoint`, " +
                    " `audiobookOrLongVersionUrl`, `hindiLongAudio`, `spanishLongAudio`, `arabicLongAudio`, `portugueseLongAudio`, " +
                    "`frenchLongAudio`, `chineseLongAudio`, `russianLongAudio`, `bengaliLongAudio`, `urduLongAudio`, `persianLongAudio`, " +
                    "`turkishLongAudio`, `tamilLongAudio`, `japaneseLongAudio`, `koreanLongAudio`, `video_id`, `audioVisualBookOrLongVideoUrl`, `premiumAudioSummaryUrl`," +
                    "`premiumAudioSummaryResumePoint`,`premiumAudioSummaryDownloaded`, " +
                    "`frenchTextShotUrl`, `frenchTextShotResumePoint`, `frenchTextShotDownloaded`," +
                    " `germanTextShotUrl`, `germanTextShotResumePoint`, `germanTextShotDownloaded`, `italianTextShotUrl`," +
                    "`italianTextShotResumePoint`, `italianTextShotDownloaded`, `swedishTextShotUrl`," +
                    "`swedishTextShotResumePoint`,`swedishTextShotDownloaded`  , `japaneseTextShotUrl`," +
                    "`japaneseTextShotResumePoint`,`japaneseTextShotDownloaded`  , `ukrainianTextShotUrl`," +
                    "`ukrainianTextShotResumePoint`,`ukrainianTextShotDownloaded`  , `polishTextShotUrl`, " +
                    "`polishTextShotResumePoint`, `polishTextShotDownloaded` , `finnishTextShotUrl`, " +
                    "`finnishTextShotResumePoint`, `finnishTextShotDownloaded` , `turkishTextShotUrl`, " +
                    "`turkishTextShotResumePoint`, `turkishTextShotDownloaded`) SELECT `isbn`, `favorited`, " +
                    "`audioShotDownloaded`, `audioResumePoint`, `textResumePoint`," +
                    " `videoResumePoint`, `audioBookResumePoint`,`audioBookDownloaded`, "
                    + "`textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, "
                    + "`completed`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`,"
                    + "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, "
                    + "`frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, "
                    + "`russianLongerAudioResumePoint`,`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`,"
                    + "`urduLongerAudioResumePoint`, `turkishLongerAudioResumePoint`,"
                    + "`hindiLongerAudioDownloaded`,"
                    + "`spanishLongerAudioDownloaded`,`frenchLongerAudioDownloaded`,`arabicLongerAudioDownloaded`,"
                    + "`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`,`russianLongerAudioDownloaded`,"
                    + "`bengaliLongerAudioDownloaded`,`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`,"
                    + "`turkishLongerAudioDownloaded`, "
                    + "`completionTimeStamp`, `germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, "
                    + "`japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, `germanLongerAudioDownloaded`, "
                    + "`tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, "
                    + "`hindiTextShotResumePoint`, `hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, `audio_summary_url`, `html_summary_url`, "
                    + "`hindiTextShotUrl`, `spanishTextShotUrl`, `hindiVideo`, `spanishVideo`, `downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, `hindiVideoResumePoint`,"
                    + "`spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`, "
                    + "`frenchVideoResumePoint`, `arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`, `italianLongAudio`, `thaiLongAudio`, "
                    + "`chineseVideo`, `russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, `italianLongAudioDownloaded`, `italianLongAudioResumePoint`,  "
                    + "`thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, `chineseVideoResumePoint`, `russianVideoResumePoint`, `bengaliVideoResumePoint`, "
                    + "`urduVideoResumePoint`, `persianVideoResumePoint`, `arabicTextShotUrl`, `portugueseTextShotUrl`, `ebookOrLongTextShot`,"
                    + "`arabicTextShotResumePoint`, `arabicTextShotDownloaded`, `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`, "
                    + "`ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, `machineAudiobook`, `machineAudiobookResumePoint`,"
                    + "`machineAudiobookDownloaded`, `shareURL`, `textShotShareURL`, `machineAudiobook`, `machineAudiobookResumePoint`, "
                    + "`machineAudiobookDownloaded`, `epubTTSResumePoint`, `ebookTTSResumePoint`, `teluguAudio`, `teluguAudioResumePoint`, `teluguAudioDownloaded`, "
                    + "`indonesianAudio`, `indonesianAudioResumePoint`, `indonesianAudioDownloaded`, `teluguVideo`, `teluguVideoResumePoint`, "
                    + "`indonesianVideo`, `indonesianVideoResumePoint`, "
                    + "`audiobookOrLongVersionUrl`, `hindiLongAudio`, `spanishLongAudio`, `arabicLongAudio`, `portugueseLongAudio`, "
                    + "`frenchLongAudio`, `chineseLongAudio`, `russianLongAudio`, `bengaliLongAudio`, `urduLongAudio`, `persianLongAudio`, "
                    + "`turkishLongAudio`, `tamilLongAudio`, `japaneseLongAudio`, `koreanLongAudio`, `video_id`, `audioVisualBookOrLongVideoUrl`, "
                    + "`premiumAudioSummaryUrl`,`premiumAudioSummaryResumePoint`,`premiumAudioSummaryDownloaded`, "
                    + "`frenchTextShotUrl`, `frenchTextShotResumePoint`, `frenchTextShotDownloaded`,"
                    + " `germanTextShotUrl`, `germanTextShotResumePoint`, `germanTextShotDownloaded`, "
                    + "`italianTextShotUrl`,`italianTextShotResumePoint`, `italianTextShotDownloaded`, "
                    + "`swedishTextShotUrl`,`swedishTextShotResumePoint`,`swedishTextShotDownloaded`  "
                    + ", `japaneseTextShotUrl`,`japaneseTextShotResumePoint`,`japaneseTextShotDownloaded`  "
                    + ", `ukrainianTextShotUrl`,`ukrainianTextShotResumePoint`,`ukrainianTextShotDownloaded`  "
                    + ", `polishTextShotUrl`, `polishTextShotResumePoint`, `polishTextShotDownloaded` "
                    + ", `finnishTextShotUrl`, `finnishTextShotResumePoint`, `finnishTextShotDownloaded` "
                    + ", `turkishTextShotUrl`, `turkishTextShotResumePoint`, `turkishTextShotDownloaded` "+ " FROM `Book`");
        }catch (Exception e){
            // If the copy fails, the upgrade stops here and the old table is kept
            throw e;
        }
        // This runs only after the copy has succeeded. Dropping `Book` earlier would leave
        // the INSERT nothing to read from.
        database.execSQL("DROP TABLE `Book`");
        // Gives the rebuilt table the name `Book`, so queries against `Book` now reach the new
        // layout and the copied rows. The old `Book` was dropped just before this line, so the
        // name is free. Running the rename first would fail with a clash on an existing table
        // name. After this line, no `Book_temp` remains in the file.
        database.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");

        // Unlike `Book`, `User` is not copied. Dropping it discards every stored row, so the table
        // is empty after the upgrade. IF EXISTS keeps this step from failing on a database where
        // `User` was never created.
        database.execSQL("DROP TABLE IF EXISTS `User`");

        // Recreates `User` with `id` as an AUTOINCREMENT primary key. SQLite assigns the next id
        // whenever a row is inserted without one. With AUTOINCREMENT it never reuses an id lower
        // than one handed out before, even after deletes, because it keeps the highest value in
        // the sqlite_sequence table. All other columns are nullable TEXT with no defaults, so a
        // row may carry nothing but its id. As with `Book`, Room checks these column names, types
        // and the key after migrate returns.
        database.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT "
                + "NOT NULL, `email` TEXT, `fullName` TEXT, `firstName` TEXT, `LastName` TEXT, "
                + "`provider` TEXT, `androidGdpr` TEXT, `androidTerms` TEXT, `subscriptionStatus` TEXT, `referred` TEXT, "
                + "`userId` TEXT, `inviteLink` TEXT)");

    }


}
