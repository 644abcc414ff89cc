/*
 * Rebuilds the `Book` table for database version 62 and resets the `User` table, as one Room
 * migration step. `migrate` first creates a new table, `Book_temp`, with the full version 62
 * column set and `isbn` as primary key. It then copies the listed columns from the old `Book` rows
 * into it, drops the old table and renames the new one to `Book`. Last, it drops `User` and
 * creates it again with its version 62 columns. The steps must run in this order: the copy needs
 * both tables at once, and the rename only works once the old name is free.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room picks this class when the stored schema version is 61 and the app expects 62. The upgrade
 * path from older versions chains through such steps, and this one must leave the tables shaped
 * exactly as the version 62 entities declare. Room compares the columns, types, nullability and
 * keys after migrating, so a change to an entity must be mirrored in the CREATE statements below.
 */
public class Migration61To62 extends Migration {
    /**
     * Takes no arguments; the two version numbers are fixed here, so one instance always covers
     * the same single step.
     */
    public Migration61To62() {
        // The start and end versions that Room matches against the stored and target database
        // versions; 61 to 62 is a step of one.
        super(61, 62);
    }

    /**
     * Changes only the tables it names. It drops and recreates `User` after the `Book` swap, so a
     * failure in the `Book` copy leaves `User` untouched.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Removes any `Book_temp` that already exists. If a table of that name were present with
        // another shape, CREATE TABLE IF NOT EXISTS below would silently keep it, and the copy
        // would then fail or fill columns the version 62 schema does not have.
        database.execSQL("DROP TABLE IF EXISTS `Book_temp`");
        // The target shape for `Book`. `isbn` is the primary key and must not be null, while `id`
        // is a plain integer column with default 0, not a key. Every NOT NULL column also carries
        // DEFAULT 0, so rows copied without that column still satisfy the constraint. ON CONFLICT
        // REPLACE on the key means a second row with an `isbn` already present replaces the first
        // instead of making the insert fail. For example, two source rows with the same isbn would
        // leave only the later one.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Book_temp` ( `isbn` TEXT NOT NULL, " +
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
                " `videoSubtitleUrl` TEXT, " +
                " `longVideoSubtitleUrl` TEXT, " +
                " `ourYoutubeChannel` TEXT, " +
                " `pdfUrl` TEXT, " +
                " `audioPlaylistUrl` TEXT, " +
                " `visualNotesUrl` TEXT, " +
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
                " `epubTTSResumePoint` TEXT, " +
                " `ebookTTSResumePoint` TEXT, " +
                " `teluguAudio` TEXT, " +
                " `teluguAudioResumePoint` INTEGER, " +
                " `teluguAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `indonesianAudio` TEXT, " +
                " `indonesianAudioResumePoint` INTEGER, " +
                " `indonesianAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `teluguVideo` TEXT, " +
                " `teluguVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `indonesianVideo` TEXT, " +
                " `indonesianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `premiumAudioSummaryUrl` TEXT, " +
                " `premiumAudioSummaryResumePoint` INTEGER, " +
                " `premiumAudioSummaryDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `frenchTextShotUrl` TEXT, " +
                " `frenchTextShotResumePoint` TEXT, " +
                " `frenchTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `germanTextShotUrl` TEXT, " +
                " `germanTextShotResumePoint` TEXT, " +
                " `germanTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `italianTextShotUrl` TEXT, " +
                " `italianTextShotResumePoint` TEXT, " +
                " `italianTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `swedishTextShotUrl` TEXT, " +
                " `swedishTextShotResumePoint` TEXT, " +
                " `swedishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `japaneseTextShotUrl` TEXT, " +
                " `japaneseTextShotResumePoint` TEXT, " +
                " `japaneseTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `ukrainianTextShotUrl` TEXT, " +
                " `ukrainianTextShotResumePoint` TEXT, " +
                " `ukrainianTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `polishTextShotUrl` TEXT, " +
                " `polishTextShotResumePoint` TEXT, " +
                " `polishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `finnishTextShotUrl` TEXT, " +
                " `finnishTextShotResumePoint` TEXT, " +
                " `finnishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `turkishTextShotUrl` TEXT, " +
                " `turkishTextShotResumePoint` TEXT, " +
                " `turkishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `koreanTextShotUrl` TEXT, " +
                " `koreanTextShotResumePoint` TEXT, " +
                " `koreanTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `dutchTextShotUrl` TEXT, " +
                " `dutchTextShotResumePoint` TEXT, " +
                " `dutchTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `inAudioPlaylist` INTEGER DEFAULT 0 NOT NULL, " +
                " `audioPlaylistOrder` TEXT, " +
                " `japaneseVideo` TEXT, " +
                " `japaneseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `germanVideo` TEXT, " +
                " `germanVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `turkishVideo` TEXT, " +
                " `turkishVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `tamilVideo` TEXT, " +
                " `tamilVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `koreanVideo` TEXT, " +
                " `koreanVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `thaiVideo` TEXT, " +
                " `thaiVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `italianVideo` TEXT, " +
                " `italianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL," +
                "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");

        // Any name in the SELECT list that the old `Book` lacks makes SQLite reject the whole
        // statement, so no rows are copied at all. For example, a version 61 table without
        // `inAudioPlaylist` would fail this way and the exception would leave `migrate`.
        try {
            // SQLite pairs the INSERT column list with the SELECT list by position, not by name.
            // Both lists must therefore name the same columns in the same order, and a column
            // added to one must go to the same place in the other. For example, `storyshotFormat`
            // is tenth in both lists, so each old row's format lands in the new row's
            // `storyshotFormat`. New-table columns missing from the list take their declared
            // defaults. Copied rows get 0 in `id`, `toggleLinks` and `japaneseVideoResumePoint`,
            // and NULL in `title`, `authors` and `description`.
            database.execSQL("INSERT INTO `Book_temp` (`isbn`, `favorited`, `audioShotDownloaded`," +
                    " `audioResumePoint`, `textResumePoint`, `videoResumePoint`," +
                    " `audioBookResumePoint`,`audioBookDownloaded`, `textShotDownloaded`," +
                    " `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`," +
                    " `longVideoResumePoint`, `skipTextTo`," +
                    " `bookmarkTimestamp`,`hindiLongerAudioResumePoint`," +
                    " `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`," +
                    " `frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`," +
                    " `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`," +
                    "`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`," +
                    "`urduLongerAudioResumePoint`,`turkishLongerAudioResumePoint`," +
                    "`hindiLongerAudioDownloaded`, `spanishLongerAudioDownloaded`," +
                    "`frenchLongerAudioDownloaded`, `arabicLongerAudioDownloaded`," +
                    "`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`," +
                    "`russianLongerAudioDownloaded`,`bengaliLongerAudioDownloaded`," +
                    "`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`," +
                    "`turkishLongerAudioDownloaded`, `completionTimeStamp`," +
                    " `germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`," +
                    " `japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`," +
                    " `germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`," +
                    " `japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`," +
                    " `hindiTextShotResumePoint`, `hindiTextShotDownloaded`," +
                    " `spanishTextShotResumePoint`, `spanishTextShotDownloaded`," +
                    " `audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`," +
                    " `spanishTextShotUrl`,  `hindiVideo`, `spanishVideo`," +
                    " `downloadedShotCount`, `downloadedTimestamp`," +
                    " `remoteDownloaded`, `hindiVideoResumePoint`," +
                    " `spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`," +
                    " `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`, " +
                    " `frenchVideoResumePoint`, `arabicVideoResumePoint`," +
                    " `epubResumePoint`, `epubDownloaded`, `italianLongAudio`," +
                    " `thaiLongAudio`, `chineseVideo`, `russianVideo`," +
                    " `bengaliVideo`, `urduVideo`, `persianVideo`," +
                    " `italianLongAudioDownloaded`, `italianLongAudioResumePoint`, " +
                    " `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`," +
                    " `chineseVideoResumePoint`, " +
                    "`russianVideoResumePoint`," +
                    " `bengaliVideoResumePoint`, `urduVideoResumePoint`, " +
                    "`persianVideoResumePoint`, `arabicTextShotUrl`, `portugueseTextShotUrl`," +
                    "`ebookOrLongTextShot`, `arabicTextShotResumePoint`, `arabicTextShotDownloaded`," +
                    " `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`," +
                    " `ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`," +
                    " `machineAudiobook`, `machineAudiobookResumePoint`," +
                    "`machineAudiobookDownloaded`, `shareURL`, `textShotShareURL`," +
                    " `machineAudiobook`, `machineAudiobookResumePoint`," +
                    " `machineAudiobookDownloaded`, `epubTTSResumePoint`, `ebookTTSResumePoint`," +
                    " `teluguAudio`, `teluguAudioResumePoint`, `teluguAudioDownloaded`," +
                    " `indonesianAudio`, `indonesianAudioResumePoint`, `indonesianAudioDownloaded`," +
                    " `teluguVideo`, `teluguVideoResumePoint`, `indonesianVideo`," +
                    " `indonesianVideoResumePoint`,  `audiobookOrLongVersionUrl`," +
                    " `hindiLongAudio`, `spanishLongAudio`, `arabicLongAudio`, `portugueseLongAudio`," +
                    " `frenchLongAudio`, `chineseLongAudio`, `russianLongAudio`, `bengaliLongAudio`," +
                    " `urduLongAudio`, `persianLongAudio`, `turkishLongAudio`, `tamilLongAudio`," +
                    " `japaneseLongAudio`, `koreanLongAudio`, `video_id`, `audioVisualBookOrLongVideoUrl`," +
                    " `premiumAudioSummaryUrl`,`premiumAudioSummaryResumePoint`," +
                    "`premiumAudioSummaryDownloaded`, `frenchTextShotUrl`," +
                    " `frenchTextShotResumePoint`, `frenchTextShotDownloaded`," +
                    " `germanTextShotUrl`, `germanTextShotResumePoint`," +
                    " `germanTextShotDownloaded`, `italianTextShotUrl`," +
                    " `italianTextShotResumePoint`, `italianTextShotDownloaded`," +
                    " `swedishTextShotUrl`,`swedishTextShotResumePoint`," +
                    "`swedishTextShotDownloaded`  , `japaneseTextShotUrl`," +
                    "`japaneseTextShotResumePoint`,`japaneseTextShotDownloaded`  ," +
                    " `ukrainianTextShotUrl`,`ukrainianTextShotResumePoint`," +
                    "`ukrainianTextShotDownloaded`  , `polishTextShotUrl`," +
                    " `polishTextShotResumePoint`, `polishTextShotDownloaded` ," +
                    " `finnishTextShotUrl`, `finnishTextShotResumePoint`, `finnishTextShotDownloaded` ," +
                    " `turkishTextShotUrl`, `turkishTextShotResumePoint`, `turkishTextShotDownloaded`" +
                    " , `koreanTextShotUrl`, `koreanTextShotResumePoint`, `koreanTextShotDownloaded`" +
                    " , `dutchTextShotUrl`, `dutchTextShotResumePoint`, `dutchTextShotDownloaded`," +
                    " inAudioPlaylist, audioPlaylistOrder " +
                    " ) SELECT `isbn`, `favorited`, `audioShotDownloaded`," +
                    " `audioResumePoint`, `textResumePoint`, `videoResumePoint`," +
                    " `audioBookResumePoint`,`audioBookDownloaded`, `textShotDownloaded`," +
                    " `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`," +
                    " `longVideoResumePoint`, `skipTextTo`, " +
                    "`bookmarkTimestamp`,`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`," +
                    " `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`," +
                    " `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`," +
                    " `russianLongerAudioResumePoint`,`bengaliLongerAudioResumePoint`," +
                    " `persianLongerAudioResumePoint`,`urduLongerAudioResumePoint`," +
                    " `turkishLongerAudioResumePoint`,`hindiLongerAudioDownloaded`," +
                    "`spanishLongerAudioDownloaded`,`frenchLongerAudioDownloaded`," +
                    "`arabicLongerAudioDownloaded`,`portugueseLongerAudioDownloaded`," +
                    "`chineseLongerAudioDownloaded`," +
                    "`russianLongerAudioDownloaded`," +
                    "`bengaliLongerAudioDownloaded`,`persianLongerAudioDownloaded`," +
                    "`urduLongerAudioDownloaded`,`turkishLongerAudioDownloaded`," +
                    " `completionTimeStamp`, `germanLongerAudioResumePoint`," +
                    " `tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`," +
                    " `koreanLongerAudioResumePoint`, `germanLongerAudioDownloaded`, " +
                    "`tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`, " +
                    "`koreanLongerAudioDownloaded`, `hindiTextShotResumePoint`," +
                    " `hindiTextShotDownloaded`, `spanishTextShotResumePoint`," +
                    " `spanishTextShotDownloaded`, `audio_summary_url`, `html_summary_url`," +
                    " `hindiTextShotUrl`, `spanishTextShotUrl`, `hindiVideo`," +
                    " `spanishVideo`, `downloadedShotCount`, `downloadedTimestamp`," +
                    " `remoteDownloaded`, `hindiVideoResumePoint`, `spanishVideoResumePoint`," +
                    " `portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, " +
                    "`portugueseVideoResumePoint`, `frenchVideoResumePoint`, " +
                    "`arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`," +
                    " `italianLongAudio`, `thaiLongAudio`, `chineseVideo`, `russianVideo`," +
                    " `bengaliVideo`, `urduVideo`, `persianVideo`, `italianLongAudioDownloaded`," +
                    "`italianLongAudioResumePoint`,  `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`," +
                    " `chineseVideoResumePoint`, `russianVideoResumePoint`, `bengaliVideoResumePoint`," +
                    " `urduVideoResumePoint`, `persianVideoResumePoint`, `arabicTextShotUrl`," +
                    " `portugueseTextShotUrl`, `ebookOrLongTextShot`," +
                    "`arabicTextShotResumePoint`, `arabicTextShotDownloaded`," +
                    " `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`, " +
                    "`ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`," +
                    " `machineAudiobook`, `machineAudiobookResumePoint`," +
                    "`machineAudiobookDownloaded`, `shareURL`, `textShotShareURL`," +
                    " `machineAudiobook`, `machineAudiobookResumePoint`," +
                    " `machineAudiobookDownloaded`, `epubTTSResumePoint`, `ebookTTSResumePoint`," +
                    " `teluguAudio`, `teluguAudioResumePoint`, `teluguAudioDownloaded`," +
                    " `indonesianAudio`, `indonesianAudioResumePoint`, `indonesianAudioDownloaded`," +
                    " `teluguVideo`, `teluguVideoResumePoint`, `indonesianVideo`," +
                    " `indonesianVideoResumePoint`,  `audiobookOrLongVersionUrl`," +
                    " `hindiLongAudio`, `spanishLongAudio`, `arabicLongAudio`," +
                    " `portugueseLongAudio`, `frenchLongAudio`, `chineseLongAudio`," +
                    " `russianLongAudio`, `bengaliLongAudio`, `urduLongAudio`," +
                    " `persianLongAudio`, `turkishLongAudio`, `tamilLongAudio`," +
                    " `japaneseLongAudio`, `koreanLongAudio`, `video_id`," +
                    " `audioVisualBookOrLongVideoUrl`, `premiumAudioSummaryUrl`," +
                    "`premiumAudioSummaryResumePoint`,`premiumAudioSummaryDownloaded`," +
                    " `frenchTextShotUrl`, `frenchTextShotResumePoint`, `frenchTextShotDownloaded`," +
                    " `germanTextShotUrl`, `germanTextShotResumePoint`, `germanTextShotDownloaded`," +
                    " `italianTextShotUrl`,`italianTextShotResumePoint`, `italianTextShotDownloaded`, " +
                    "`swedishTextShotUrl`,`swedishTextShotResumePoint`,`swedishTextShotDownloaded` " +
                    " , `japaneseTextShotUrl`,`japaneseTextShotResumePoint`,`japaneseTextShotDownloaded`" +
                    " , `ukrainianTextShotUrl`,`ukrainianTextShotResumePoint`,`ukrainianTextShotDownloaded`" +
                    " , `polishTextShotUrl`, `polishTextShotResumePoint`, `polishTextShotDownloaded`" +
                    " , `finnishTextShotUrl`, `finnishTextShotResumePoint`, `finnishTextShotDownloaded`" +
                    " , `turkishTextShotUrl`, `turkishTextShotResumePoint`, `turkishTextShotDownloaded` " +
                    ", `koreanTextShotUrl`, `koreanTextShotResumePoint`, `koreanTextShotDownloaded`" +
                    " , `dutchTextShotUrl`, `dutchTextShotResumePoint`, `dutchTextShotDownloaded`," +
                    " inAudioPlaylist, audioPlaylistOrder  FROM `Book`");
        } catch (Exception e) {
            // If the old rows can't be copied, the migration stops here and the old table is kept
            throw e;
        }
        // This runs only after the copy succeeded, so from here on the old table is gone and `Book`
        // holds the copied rows. There is no IF EXISTS on this drop. With no `Book` table the copy
        // above already throws and the migration stops with `Book_temp` still in place. Dropping
        // the table also drops any indexes and triggers that were on it.
        database.execSQL("DROP TABLE `Book`");
        // The rebuilt table takes the name the `Book` entity maps to. This rename can only succeed
        // after the drop above has freed the name. Rows keep the values copied into `Book_temp`,
        // including the defaults filled in for columns that were not copied.
        database.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");

        // Removes the existing `User` table with all its rows. After this migration the table
        // starts empty, whatever it held at version 61. IF EXISTS lets this step also run on a
        // database that never had a `User` table.
        database.execSQL("DROP TABLE IF EXISTS `User`");
        // The version 62 shape of `User`. `id` is an AUTOINCREMENT integer key, so SQLite assigns
        // it on insert when none is given, and it does not hand out a number used before in this
        // table again after deletes. Every other column is nullable TEXT. A row can therefore hold
        // only an email, for example, with the rest left NULL. Column names and case here, such as
        // `LastName`, must match the entity fields, or Room's check after migrating reports a
        // mismatch.
        database.execSQL("CREATE TABLE IF NOT EXISTS `User` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`email` TEXT, " +
                "`fullName` TEXT, " +
                "`firstName` TEXT, " +
                "`LastName` TEXT, " +
                "`provider` TEXT, " +
                "`androidGdpr` TEXT, " +
                "`androidTerms` TEXT, " +
                "`subscriptionStatus` TEXT, " +
                "`referred` TEXT, " +
                "`userId` TEXT, " +
                "`inviteLink` TEXT" +
                ")");
    }
}
