/*
 * Moves the Book table of a Room SQLite database from schema version 59 to 60. It builds a new
 * table with the full column set, copies rows from the old table into it with one INSERT ...
 * SELECT, then drops the old table and renames the new one into its place. The User table is then
 * dropped and created again, with no rows copied. The order matters: the temporary table must
 * exist before the copy, and the old Book table is dropped only after the copy has read it.
 * Columns the copy does not name take their declared default, or NULL where none is declared.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Migration from db version 59 to 60. Rebuilds the Book table, copying the existing rows,
 * and recreates the User table.
 */
public class Migration59To60 extends Migration {

    /**
     * Room applies this object only when it upgrades a database stored at version 59 to version
     * 60, and never for any other pair of versions.
     */
    public Migration59To60() {
        // The two numbers are the start and end versions. Room chains migrations by these pairs,
        // so an upgrade from 58 to 60 would need this step plus a separate one from 58 to 59.
        super(59, 60);
    }

    /**
     * Works on the given database handle directly with raw SQL strings, so no statement here is
     * checked against entity classes before it runs. An error in any statement throws out of this
     * method, and the statements after it are skipped.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Clears any Book_temp that already exists. Without this, the CREATE ... IF NOT EXISTS
        // below would silently keep that table, with its own columns and rows, and the copy would
        // then be written into it.
        database.execSQL("DROP TABLE IF EXISTS `Book_temp`");
        // Defines the new Book layout, with isbn as the primary key. ON CONFLICT REPLACE means an
        // insert whose isbn is already present deletes the existing row and keeps the new one
        // instead of failing. So if the source holds two rows with isbn "X", only one of them
        // remains. NOT NULL columns with DEFAULT 0 get 0 when an insert leaves them out, and
        // columns with no default get NULL.
        String CREATE_BOOK_TEMP_CMD = "CREATE TABLE IF NOT EXISTS `Book_temp` (" +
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
                " `dutchTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL," +
                "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)";
        // Runs after the drop above, so the table created here always starts empty and has exactly
        // the columns listed. The copy below depends on every column it names existing in this
        // table.
        database.execSQL(CREATE_BOOK_TEMP_CMD);
        // A failed copy is passed on to the caller, so the steps after the catch do not run and
        // the old Book table and its rows are kept.
        try {
            // INSERT ... SELECT pairs target and source columns by position, not by name. The
            // SELECT list must therefore keep the same order and count as the column list. For
            // example, the 15th target, skipTextTo, takes the 15th selected value, also
            // skipTextTo. Columns left out of both lists are not copied: id, title, authors,
            // cover_image_url and the korean and dutch text shot columns are examples. As a
            // result, id becomes 0 in every row and the others become NULL or 0. Every selected
            // column must exist in the old Book, or the statement fails.
            String INSERT = "INSERT INTO `Book_temp` " +
                    "(`isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`," +
                    "`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, `skipTextTo`, " +
                    "`bookmarkTimestamp`," +
                    "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`," +
                    "`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`," +
                    "`urduLongerAudioResumePoint`,`turkishLongerAudioResumePoint`,`hindiLongerAudioDownloaded`, `spanishLongerAudioDownloaded`," +
                    "`frenchLongerAudioDownloaded`, `arabicLongerAudioDownloaded`," +
                    "`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`,`russianLongerAudioDownloaded`,`bengaliLongerAudioDownloaded`,`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`,`turkishLongerAudioDownloaded`, " +
                    "`completionTimeStamp`, " +
                    "`germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, `germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`," +
                    " `hindiTextShotResumePoint`, `hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, `audio_summary_url`, `html_summary_url`," +
                    " `hindiTextShotUrl`, `spanishTextShotUrl`,  `hindiVideo`, `spanishVideo`, `downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`" + ", `hindiVideoResumePoint`, `spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`,  `frenchVideoResumePoint`, `arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`, " +
                    "`italianLongAudio`, `thaiLongAudio`, `chineseVideo`, `russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, " +
                    "`italianLongAudioDownloaded`, `italianLongAudioResumePoint`, " +
                    " `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, " +
                    "`chineseVideoResumePoint`, `russianVideoResumePoint`, `bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`, `arabicTextShotUrl`, `portugueseTextShotUrl`,`ebookOrLongTextShot`,`arabicTextShotResumePoint`, `arabicTextShotDownloaded`," +
                    " `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`," +
                    "`ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, `machineAudiobook`, `machineAudiobookResumePoint`," +
                    " `machineAudiobookDownloaded`, `shareURL`, `textShotShareURL`, `machineAudiobook`, `machineAudiobookResumePoint`, " +
                    "`machineAudiobookDownloaded`, `epubTTSResumePoint`, `ebookTTSResumePoint`, `teluguAudio`, `teluguAudioResumePoint`, " +
                    "`teluguAudioDownloaded`, `indonesianAudio`, `indonesianAudioResumePoint`, `indonesianAudioDownloaded`, `teluguVideo`, " +
                    "`teluguVideoResumePoint`, `indonesianVideo`, `indonesianVideoResumePoint`,  `audiobookOrLongVersionUrl`, " +
                    "`hindiLongAudio`, `spanishLongAudio`, `arabicLongAudio`, `portugueseLongAudio`, `frenchLongAudio`, `chineseLongAudio`, " +
                    "`russianLongAudio`, `bengaliLongAudio`, `urduLongAudio`, `persianLongAudio`, `turkishLongAudio`, `tamilLongAudio`, " +
                    "`japaneseLongAudio`, `koreanLongAudio`, `video_id`, `audioVisualBookOrLongVideoUrl`, " +
                    "`premiumAudioSummaryUrl`,`premiumAudioSummaryResumePoint`,`premiumAudioSummaryDownloaded`, " +
                    "`frenchTextShotUrl`, `frenchTextShotResumePoint`, `frenchTextShotDownloaded`, " +
                    "`germanTextShotUrl`, `germanTextShotResumePoint`, `germanTextShotDownloaded`, " +
                    "`italianTextShotUrl`,`italianTextShotResumePoint`, `italianTextShotDownloaded`, " +
                    "`swedishTextShotUrl`,`swedishTextShotResumePoint`,`swedishTextShotDownloaded` , " +
                    "`japaneseTextShotUrl`,`japaneseTextShotResumePoint`,`japaneseTextShotDownloaded` , " +
                    "`ukrainianTextShotUrl`,`ukrainianTextShotResumePoint`,`ukrainianTextShotDownloaded` , " +
                    "`polishTextShotUrl`, `polishTextShotResumePoint`, `polishTextShotDownloaded` , " +
                    "`finnishTextShotUrl`, `finnishTextShotResumePoint`, `finnishTextShotDownloaded` , " +
                    "`turkishTextShotUrl`, `turkishTextShotResumePoint`, `turkishTextShotDownloaded`) " +
                    "SELECT " +
                    "`isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`," +
                    "`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, " +
                    "`skipTextTo`, `bookmarkTimestamp`," +
                    "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, " +
                    "`portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`," +
                    "`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`," +
                    "`urduLongerAudioResumePoint`, `turkishLongerAudioResumePoint`,`hindiLongerAudioDownloaded`," +
                    "`spanishLongerAudioDownloaded`,`frenchLongerAudioDownloaded`,`arabicLongerAudioDownloaded`," +
                    "`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`,`russianLongerAudioDownloaded`," +
                    "`bengaliLongerAudioDownloaded`,`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`," +
                    "`turkishLongerAudioDownloaded`, `completionTimeStamp`, " +
                    "`germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`, " +
                    "`koreanLongerAudioResumePoint`, `germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, " +
                    "`japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, " +
                    " `hindiTextShotResumePoint`, `hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, `audio_summary_url`, `html_summary_url`," +
                    " `hindiTextShotUrl`, `spanishTextShotUrl`, `hindiVideo`, `spanishVideo`, `downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`," +
                    " `hindiVideoResumePoint`, `spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, " +
                    "`portugueseVideoResumePoint`, `frenchVideoResumePoint`, `arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`, " +
                    "`italianLongAudio`, `thaiLongAudio`, `chineseVideo`, `russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, " +
                    "`italianLongAudioDownloaded`, `italianLongAudioResumePoint`,  `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, " +
                    "`chineseVideoResumePoint`, `russianVideoResumePoint`, `bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`, " +
                    "`arabicTextShotUrl`, `portugueseTextShotUrl`, `ebookOrLongTextShot`,`arabicTextShotResumePoint`, `arabicTextShotDownloaded`," +
                    " `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`," +
                    "`ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, `machineAudiobook`, `machineAudiobookResumePoint`," +
                    "`machineAudiobookDownloaded`, `shareURL`, `textShotShareURL`, `machineAudiobook`, `machineAudiobookResumePoint`, " +
                    "`machineAudiobookDownloaded`, `epubTTSResumePoint`, `ebookTTSResumePoint`, `teluguAudio`, `teluguAudioResumePoint`, " +
                    "`teluguAudioDownloaded`, `indonesianAudio`, `indonesianAudioResumePoint`, `indonesianAudioDownloaded`, `teluguVideo`, " +
                    "`teluguVideoResumePoint`, `indonesianVideo`, `indonesianVideoResumePoint`,  `audiobookOrLongVersionUrl`, " +
                    "`hindiLongAudio`, `spanishLongAudio`, `arabicLongAudio`, `portugueseLongAudio`, `frenchLongAudio`, `chineseLongAudio`, " +
                    "`russianLongAudio`, `bengaliLongAudio`, `urduLongAudio`, `persianLongAudio`, `turkishLongAudio`, `tamilLongAudio`, " +
                    "`japaneseLongAudio`, `koreanLongAudio`, `video_id`, `audioVisualBookOrLongVideoUrl`, `premiumAudioSummaryUrl`," +
                    "`premiumAudioSummaryResumePoint`,`premiumAudioSummaryDownloaded`, " +
                    "`frenchTextShotUrl`, `frenchTextShotResumePoint`, `frenchTextShotDownloaded`, " +
                    "`germanTextShotUrl`, `germanTextShotResumePoint`, `germanTextShotDownloaded`, " +
                    "`italianTextShotUrl`,`italianTextShotResumePoint`, `italianTextShotDownloaded`, " +
                    "`swedishTextShotUrl`,`swedishTextShotResumePoint`,`swedishTextShotDownloaded`  , " +
                    "`japaneseTextShotUrl`,`japaneseTextShotResumePoint`,`japaneseTextShotDownloaded`  , " +
                    "`ukrainianTextShotUrl`,`ukrainianTextShotResumePoint`,`ukrainianTextShotDownloaded`  , " +
                    "`polishTextShotUrl`, `polishTextShotResumePoint`, `polishTextShotDownloaded` , " +
                    "`finnishTextShotUrl`, `finnishTextShotResumePoint`, `finnishTextShotDownloaded` , " +
                    "`turkishTextShotUrl`, `turkishTextShotResumePoint`, `turkishTextShotDownloaded` FROM `Book`";

            // Reads every row of the old Book and writes it into Book_temp in one statement. A
            // NULL read from the old table into a listed NOT NULL column is inserted as NULL
            // rather than replaced by the default, and that makes the statement fail. The default
            // applies only to columns left out of the list. If an isbn appears twice in the
            // source, only one row survives, because of the REPLACE rule on the key.
            database.execSQL(INSERT);
        } catch (Exception e) {
            // A failed copy stops the migration; the old table is not replaced
            throw e;
        }
        // This runs only after the copy has succeeded, so the old rows have already been read.
        database.execSQL("DROP TABLE `Book`");
        // Gives the rebuilt table the name Book, which the rest of the program reads. The old
        // table has to be dropped first, because SQLite rejects a rename to a name that another
        // table already uses.
        database.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");

        // Drops User together with all of its rows. None of them are saved or copied, so after
        // this migration the User table starts empty, whatever it held at version 59.
        database.execSQL("DROP TABLE IF EXISTS `User`");
        // With AUTOINCREMENT, SQLite records the highest id used in sqlite_sequence and never
        // hands out a smaller one. Dropping the table just before also removed its counter row, so
        // the first user inserted afterwards gets id 1. Every column other than id is nullable
        // TEXT with no default, so an insert may leave any of them NULL.
        String CREATE_USER_CMD = "CREATE TABLE IF NOT EXISTS `User` (" +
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
                "`inviteLink` TEXT)";
        // This is the last statement of the migration. Once migrate returns without an exception,
        // both tables have the layouts created here. If any earlier statement threw, this line is
        // never reached.
        database.execSQL(CREATE_USER_CMD);
    }
}
