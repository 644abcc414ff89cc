/*
 * Upgrades a Room database from schema 60 to 61 in a single migrate pass made of raw SQL
 * statements run in sequence on the same connection. Book rows move from the old table into a
 * newly declared replacement by one INSERT ... SELECT. The old table is then dropped and the new
 * one takes its name. Catalogue columns outside the copied list, such as `cover_image_url`,
 * `subtitle` and `description`, come back NULL for every row. The class adds no fields beyond the
 * version pair given to Migration.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Rebuilds `Book` through a temporary table so that the column set and primary-key conflict rule
 * can change, while keeping listed per-user fields such as progress, downloads and resume points.
 * It also resets `User` to an empty table with the new shape.
 */
public class BookUserMigration60To61 extends Migration {

    /**
     * Room uses this object only when it is passed to the database builder's addMigrations. The
     * pair given to super is what Room matches against the stored version and the target version.
     */
    public BookUserMigration60To61(){
        // Room runs this migration only on the step from schema version 60 to 61. Other starting
        // versions need their own Migration objects, or a chain of them, to reach 61.
        super(60, 61);
    }

    /**
     * Room calls this during the upgrade, before the database is handed to the app. The steps
     * depend on one another's order: create the temp table, copy into it, drop `Book`, rename,
     * then rebuild `User`.
     */
    @Override
    public void migrate(SupportSQLiteDatabase sqlDatabase){
        // A `Book_temp` left behind by an interrupted run would make the CREATE below a no-op
        // because of IF NOT EXISTS. The copy would then go into a table of the old shape, so it is
        // removed first.
        sqlDatabase.execSQL("DROP TABLE IF EXISTS `Book_temp`");
        // This statement must match what Room derives from the Book entity for version 61: column
        // names, types, NOT NULL and the primary key. Room checks the table after `migrate`
        // returns, and any difference fails the database open. `PRIMARY KEY(isbn) ON CONFLICT
        // REPLACE` makes an insert with an existing isbn overwrite that row instead of raising an
        // error. The `DEFAULT 0` values are what rows receive for columns the copy below does not
        // supply.
        sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Book_temp` ( `isbn` TEXT NOT NULL, " +
                " `id` INTEGER DEFAULT 0 NOT NULL, " +
                " `cover_image_url` TEXT, `authors` TEXT, `title` TEXT, `subtitle` TEXT, `description` TEXT, " +
                "`video_id` TEXT, `audio_summary_url` TEXT, `html_summary_url` TEXT, `category` TEXT, " +
                "`toggleLinks` INTEGER DEFAULT 0 NOT NULL, `skip_audio_to` TEXT, `skipVideoTo` TEXT, " +
                "`affiliateUrl` TEXT, `audiobookOrLongVersionUrl` TEXT, `skipLongAudioTo` TEXT, " +
                "`skipTextTo` TEXT, `relatedBooks` TEXT, `altAffiliateUrls` TEXT, " +
                "`audioVisualBookOrLongVideoUrl` TEXT, `skipLongVideoTo` TEXT, `videoPlaylistUrl` TEXT, " +
                "`endAudioAt` TEXT, `endVideoAt` TEXT, " +
                "`hindiLongAudio` TEXT, `spanishLongAudio` TEXT, " +
                "`arabicLongAudio` TEXT, `frenchLongAudio` TEXT, `portugueseLongAudio` TEXT, " +
                "`chineseLongAudio` TEXT, `russianLongAudio` TEXT, `bengaliLongAudio` TEXT, " +
                "`persianLongAudio` TEXT, `urduLongAudio` TEXT, `turkishLongAudio` TEXT, " +
                "`endLongAudioAt` TEXT, `germanLongAudio` TEXT, `tamilLongAudio` TEXT, " +
                "`japaneseLongAudio` TEXT, `koreanLongAudio` TEXT, `hindiTextShotUrl` TEXT, `spanishTextShotUrl` TEXT, " +
                "`hindiVideo` TEXT, `spanishVideo` TEXT, " +
                "`portugueseVideo` TEXT, `frenchVideo` TEXT, `arabicVideo` TEXT, `epubSummaryUrl` TEXT, " +
                "`skipPersianAudioTo` TEXT, `endPersianAudioAt` TEXT, " +
                "`italianLongAudio` TEXT, `thaiLongAudio` TEXT, " +
                "`chineseVideo` TEXT, `russianVideo` TEXT, `bengaliVideo` TEXT, `urduVideo` TEXT, " +
                "`persianVideo` TEXT, `arabicTextShotUrl` TEXT, `portugueseTextShotUrl` TEXT," +
                "`ebookOrLongTextShot` TEXT," +
                " `endLongVideoAt` TEXT, `videoSubtitleUrl` TEXT, `longVideoSubtitleUrl` TEXT, " +
                "`ourYoutubeChannel` TEXT, `pdfUrl` TEXT, `audioPlaylistUrl` TEXT, " +
                "`visualNotesUrl` TEXT, " +
                "`favorited` INTEGER DEFAULT 0 NOT NULL, " +
                "`audioShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `audioResumePoint` INTEGER, " +
                "`textResumePoint` INTEGER DEFAULT 0 NOT NULL, `videoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`audioBookResumePoint` INTEGER, `audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, `shareURL` TEXT, " +
                "`textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`storyshotFormat` TEXT," +
                " `inProgress` INTEGER DEFAULT 0 NOT NULL, " +
                "`lastSeenTimeStamp` TEXT, `completed` INTEGER DEFAULT 0 NOT NULL, " +
                "`completionTimeStamp` TEXT, `longVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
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
                "`germanLongerAudioResumePoint` INTEGER, " +
                "`tamilLongerAudioResumePoint` INTEGER, " +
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
                "`downloadedShotCount` INTEGER DEFAULT 0 NOT NULL, " +
                "`downloadedTimestamp` TEXT, `remoteDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`hindiVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`spanishVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`portugueseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`frenchVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `arabicVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`epubResumePoint` TEXT, `epubDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`italianLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`italianLongAudioResumePoint` INTEGER, `thaiLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`thaiLongAudioResumePoint` INTEGER, `chineseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`russianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `bengaliVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`urduVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `persianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL," +
                "`arabicTextShotResumePoint` TEXT, `arabicTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL," +
                " `portugueseTextShotResumePoint` TEXT," +
                " `portugueseTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL," +
                " `ebookOrLongTextShotResumePoint` TEXT," +
                " `ebookOrLongTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL," +
                " `textShotShareURL` TEXT," +
                " `machineAudiobook` TEXT," +
                " `machineAudiobookResumePoint` INTEGER, " +
                "`machineAudiobookDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `epubTTSResumePoint` TEXT," +
                " `ebookTTSResumePoint` TEXT," +
                " `teluguAudio` TEXT," +
                " `teluguAudioResumePoint` INTEGER, " +
                "`teluguAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `indonesianAudio` TEXT," +
                " `indonesianAudioResumePoint` INTEGER, " +
                "`indonesianAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `teluguVideo` TEXT," +
                " `teluguVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `indonesianVideo` TEXT," +
                " `indonesianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                " `premiumAudioSummaryUrl` TEXT," +
                " `premiumAudioSummaryResumePoint` INTEGER, " +
                "`premiumAudioSummaryDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                " `frenchTextShotUrl` TEXT," +
                " `frenchTextShotResumePoint` TEXT," +
                " `frenchTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL," +
                " `germanTextShotUrl` TEXT," +
                " `germanTextShotResumePoint` TEXT," +
                " `germanTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL," +
                " `italianTextShotUrl` TEXT," +
                " `italianTextShotResumePoint` TEXT," +
                " `italianTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL," +
                " `swedishTextShotUrl` TEXT," +
                " `swedishTextShotResumePoint` TEXT," +
                " `swedishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL," +
                " `japaneseTextShotUrl` TEXT," +
                " `japaneseTextShotResumePoint` TEXT," +
                " `japaneseTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL," +
                " `ukrainianTextShotUrl` TEXT," +
                " `ukrainianTextShotResumePoint` TEXT," +
                " `ukrainianTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL," +
                " `polishTextShotUrl` TEXT," +
                " `polishTextShotResumePoint` TEXT," +
                " `polishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL," +
                " `finnishTextShotUrl` TEXT," +
                " `finnishTextShotResumePoint` TEXT," +
                " `finnishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL," +
                " `turkishTextShotUrl` TEXT," +
                " `turkishTextShotResumePoint` TEXT," +
                " `turkishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL," +
                " `koreanTextShotUrl` TEXT," +
                " `koreanTextShotResumePoint` TEXT," +
                " `koreanTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL," +
                " `dutchTextShotUrl` TEXT," +
                " `dutchTextShotResumePoint` TEXT," +
                " `dutchTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL," +
                " `inAudioPlaylist` INTEGER DEFAULT 0 NOT NULL," +
                " `audioPlaylistOrder` TEXT," +
                "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");

        // An error in the copy, or in the drops and creates around it, aborts the migration.
        try {
            // Columns pair up with the SELECT list by position, not by name, so both lists must
            // gain or lose entries in the same order. Any Book_temp column left out of the lists
            // is filled from its DEFAULT: 0 for the `DEFAULT 0 NOT NULL` integers, NULL otherwise.
            // That covers `id`, `title`, `authors`, `category`, `toggleLinks`, `inAudioPlaylist`
            // and `audioPlaylistOrder`, which therefore start empty or zero after this migration.
            // The whole statement succeeds or copies nothing. If one SELECT column is missing from
            // the old `Book`, or one row carries NULL into a NOT NULL target such as `isbn` or a
            // `...Downloaded` flag, no rows at all are copied. The REPLACE clause on the key only
            // covers duplicates, so two old rows sharing an isbn leave just the later one.
            sqlDatabase.execSQL("INSERT INTO `Book_temp` " +
                    "(`isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, " +
                    "`textResumePoint`, `videoResumePoint`, `audioBookResumePoint`," +
                    " `audioBookDownloaded`, `textShotDownloaded`, " +
                    "`storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`," +
                    " `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`,`hindiLongerAudioResumePoint`, " +
                    "`spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, " +
                    "`frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, " +
                    "`chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`," +
                    "`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`," +
                    "`urduLongerAudioResumePoint`,`turkishLongerAudioResumePoint`," +
                    "`hindiLongerAudioDownloaded`, `spanishLongerAudioDownloaded`," +
                    "`frenchLongerAudioDownloaded`, `arabicLongerAudioDownloaded`," +
                    "`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`," +
                    "`russianLongerAudioDownloaded`,`bengaliLongerAudioDownloaded`," +
                    "`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`, " +
                    "`turkishLongerAudioDownloaded`, `completionTimeStamp`, " +
                    "`germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, " +
                    "`japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, " +
                    "`germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, " +
                    "`japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, " +
                    "`hindiTextShotResumePoint`, `hindiTextShotDownloaded`, " +
                    "`spanishTextShotResumePoint`, `spanishTextShotDownloaded`," +
                    " `audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, " +
                    " `hindiVideo`, `spanishVideo`," +
                    " `downloadedShotCount`, `downloadedTimestamp`," +
                    " `remoteDownloaded`, `hindiVideoResumePoint`, `spanishVideoResumePoint`, " +
                    "`portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`, " +
                    " `frenchVideoResumePoint`, `arabicVideoResumePoint`," +
                    " `epubResumePoint`, `epubDownloaded`," +
                    " `italianLongAudio`, `thaiLongAudio`," +
                    " `chineseVideo`, `russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, " +
                    " `italianLongAudioDownloaded`, `italianLongAudioResumePoint`, " +
                    " `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, `chineseVideoResumePoint`," +
                    " `russianVideoResumePoint`, `bengaliVideoResumePoint`," +
                    " `urduVideoResumePoint`, `persianVideoResumePoint`, " +
                    "`arabicTextShotUrl`, `portugueseTextShotUrl`," +
                    "`ebookOrLongTextShot`," +
                    "`arabicTextShotResumePoint`, `arabicTextShotDownloaded`," +
                    " `portugueseTextShotResumePoint`," +
                    " `portugueseTextShotDownloaded`," +
                    " `ebookOrLongTextShotResumePoint`," +
                    " `ebookOrLongTextShotDownloaded`," +
                    " `machineAudiobook`," +
                    " `machineAudiobookResumePoint`, " +
                    "`machineAudiobookDownloaded`," +
                    " `shareURL`, `textShotShareURL`," +
                    " `machineAudiobook`," +
                    " `machineAudiobookResumePoint`," +
                    " `machineAudiobookDownloaded`," +
                    " `epubTTSResumePoint`," +
                    " `ebookTTSResumePoint`," +
                    " `teluguAudio`," +
                    " `teluguAudioResumePoint`," +
                    " `teluguAudioDownloaded`," +
                    " `indonesianAudio`," +
                    " `indonesianAudioResumePoint`," +
                    " `indonesianAudioDownloaded`," +
                    " `teluguVideo`," +
                    " `teluguVideoResumePoint`, " +
                    " `indonesianVideo`," +
                    " `indonesianVideoResumePoint`, " +
                    " `audiobookOrLongVersionUrl`," +
                    " `hindiLongAudio`, `spanishLongAudio`," +
                    " `arabicLongAudio`, `portugueseLongAudio`, " +
                    "`frenchLongAudio`, `chineseLongAudio`," +
                    " `russianLongAudio`, `bengaliLongAudio`, " +
                    "`urduLongAudio`, `persianLongAudio`, " +
                    "`turkishLongAudio`, `tamilLongAudio`," +
                    " `japaneseLongAudio`, `koreanLongAudio`," +
                    " `video_id`, `audioVisualBookOrLongVideoUrl`," +
                    " `premiumAudioSummaryUrl`," +
                    "`premiumAudioSummaryResumePoint`," +
                    "`premiumAudioSummaryDownloaded`," +
                    " `frenchTextShotUrl`," +
                    " `frenchTextShotResumePoint`," +
                    " `frenchTextShotDownloaded`," +
                    " `germanTextShotUrl`," +
                    " `germanTextShotResumePoint`," +
                    " `germanTextShotDownloaded`," +
                    " `italianTextShotUrl`," +
                    "`italianTextShotResumePoint`," +
                    " `italianTextShotDownloaded`," +
                    " `swedishTextShotUrl`," +
                    "`swedishTextShotResumePoint`," +
                    "`swedishTextShotDownloaded` " +
                    " , `japaneseTextShotUrl`," +
                    "`japaneseTextShotResumePoint`," +
                    "`japaneseTextShotDownloaded` " +
                    " , `ukrainianTextShotUrl`," +
                    "`ukrainianTextShotResumePoint`," +
                    "`ukrainianTextShotDownloaded` " +
                    " , `polishTextShotUrl`," +
                    " `polishTextShotResumePoint`," +
                    " `polishTextShotDownloaded` " +
                    ", `finnishTextShotUrl`," +
                    " `finnishTextShotResumePoint`," +
                    " `finnishTextShotDownloaded` " +
                    ", `turkishTextShotUrl`," +
                    " `turkishTextShotResumePoint`," +
                    " `turkishTextShotDownloaded` " +
                    ", `koreanTextShotUrl`," +
                    " `koreanTextShotResumePoint`," +
                    " `koreanTextShotDownloaded` " +
                    ", `dutchTextShotUrl`," +
                    " `dutchTextShotResumePoint`," +
                    " `dutchTextShotDownloaded`) " +
                    "SELECT `isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`," +
                    " `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`," +
                    "`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, `inProgress`," +
                    " `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, `skipTextTo`," +
                    " `bookmarkTimestamp`,`hindiLongerAudioResumePoint`," +
                    " `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`," +
                    " `frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`," +
                    " `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`," +
                    "`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`," +
                    "`urduLongerAudioResumePoint`, `turkishLongerAudioResumePoint`," +
                    "`hindiLongerAudioDownloaded`,`spanishLongerAudioDownloaded`," +
                    "`frenchLongerAudioDownloaded`," +
                    "`arabicLongerAudioDownloaded`,`portugueseLongerAudioDownloaded`," +
                    "`chineseLongerAudioDownloaded`,`russianLongerAudioDownloaded`," +
                    "`bengaliLongerAudioDownloaded`,`persianLongerAudioDownloaded`," +
                    "`urduLongerAudioDownloaded`,`turkishLongerAudioDownloaded`," +
                    " `completionTimeStamp`, `germanLongerAudioResumePoint`," +
                    " `tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`," +
                    " `koreanLongerAudioResumePoint`, `germanLongerAudioDownloaded`," +
                    " `tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`," +
                    " `koreanLongerAudioDownloaded`, `hindiTextShotResumePoint`, " +
                    "`hindiTextShotDownloaded`, `spanishTextShotResumePoint`, " +
                    "`spanishTextShotDownloaded`, `audio_summary_url`, `html_summary_url`, " +
                    "`hindiTextShotUrl`, `spanishTextShotUrl`," +
                    " `hindiVideo`, `spanishVideo`, `downloadedShotCount`," +
                    " `downloadedTimestamp`, `remoteDownloaded`, " +
                    "`hindiVideoResumePoint`, `spanishVideoResumePoint`, " +
                    "`portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`," +
                    " `portugueseVideoResumePoint`, `frenchVideoResumePoint`," +
                    " `arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`," +
                    " `italianLongAudio`," +
                    " `thaiLongAudio`, `chineseVideo`," +
                    " `russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`," +
                    " `italianLongAudioDownloaded`, `italianLongAudioResumePoint`," +
                    "  `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, `chineseVideoResumePoint`," +
                    " `russianVideoResumePoint`, `bengaliVideoResumePoint`," +
                    " `urduVideoResumePoint`, `persianVideoResumePoint`, `arabicTextShotUrl`," +
                    " `portugueseTextShotUrl`, `ebookOrLongTextShot`," +
                    "`arabicTextShotResumePoint`, `arabicTextShotDownloaded`," +
                    " `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`," +
                    " `ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`," +
                    " `machineAudiobook`, `machineAudiobookResumePoint`," +
                    "`machineAudiobookDownloaded`, `shareURL`, `textShotShareURL`," +
                    " `machineAudiobook`, `machineAudiobookResumePoint`," +
                    " `machineAudiobookDownloaded`, `epubTTSResumePoint`," +
                    " `ebookTTSResumePoint`, `teluguAudio`, `teluguAudioResumePoint`," +
                    " `teluguAudioDownloaded`, `indonesianAudio`, " +
                    "`indonesianAudioResumePoint`, `indonesianAudioDownloaded`," +
                    " `teluguVideo`, `teluguVideoResumePoint`," +
                    " `indonesianVideo`, `indonesianVideoResumePoint`, " +
                    " `audiobookOrLongVersionUrl`, `hindiLongAudio`," +
                    " `spanishLongAudio`, `arabicLongAudio`, " +
                    "`portugueseLongAudio`, `frenchLongAudio`," +
                    " `chineseLongAudio`, `russianLongAudio`, " +
                    "`bengaliLongAudio`, `urduLongAudio`, `persianLongAudio`, " +
                    "`turkishLongAudio`, `tamilLongAudio`, `japaneseLongAudio`," +
                    "`koreanLongAudio`, `video_id`, `audioVisualBookOrLongVideoUrl`," +
                    " `premiumAudioSummaryUrl`,`premiumAudioSummaryResumePoint`," +
                    "`premiumAudioSummaryDownloaded`, `frenchTextShotUrl`," +
                    " `frenchTextShotResumePoint`," +
                    " `frenchTextShotDownloaded`, `germanTextShotUrl`," +
                    " `germanTextShotResumePoint`, `germanTextShotDownloaded`," +
                    " `italianTextShotUrl`,`italianTextShotResumePoint`," +
                    " `italianTextShotDownloaded`, `swedishTextShotUrl`,`swedishTextShotResumePoint`,`swedishTextShotDownloaded` " +
                    " , `japaneseTextShotUrl`,`japaneseTextShotResumePoint`,`japaneseTextShotDownloaded` " +
                    " , `ukrainianTextShotUrl`,`ukrainianTextShotResumePoint`," +
                    "`ukrainianTextShotDownloaded` , `polishTextShotUrl`, `polishTextShotResumePoint`," +
                    " `polishTextShotDownloaded` , `finnishTextShotUrl`, `finnishTextShotResumePoint`," +
                    " `finnishTextShotDownloaded` , `turkishTextShotUrl`, `turkishTextShotResumePoint`," +
                    " `turkishTextShotDownloaded` , `koreanTextShotUrl`, `koreanTextShotResumePoint`," +
                    " `koreanTextShotDownloaded` , `dutchTextShotUrl`, `dutchTextShotResumePoint`," +
                    " `dutchTextShotDownloaded` FROM `Book`");
        } catch (Exception e) {
            // The exception is rethrown unchanged, so control never reaches the DROP of `Book`.
            // The failure leaves migrate and makes Room's open of the database fail.
            throw e;
        }
        // This runs only after the copy succeeded, so the old rows are in `Book_temp` by now. The drop has no IF EXISTS, so a version-60 database without a
        // `Book` table throws here and the migration fails. It must stay after the copy, which
        // reads from `Book`.
        sqlDatabase.execSQL("DROP TABLE `Book`");

        // The rebuilt table takes the name Room expects. Indexes or triggers that belonged to the
        // dropped table are not recreated by this rename.
        sqlDatabase.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");

        // IF EXISTS lets the migration run on databases that never had a `User` table.
        sqlDatabase.execSQL("DROP TABLE IF EXISTS `User`");

        // `User` is recreated empty with no copy step, so after this migration every user row from
        // version 60 is gone. Dropping an AUTOINCREMENT table also removes its `sqlite_sequence`
        // entry, so new `id` values start again from 1. The columns must match the User entity for
        // version 61 for Room's schema check to pass.
        sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`email` TEXT, `fullName` TEXT, `firstName` TEXT, `LastName` TEXT, `provider` TEXT, " +
                "`androidGdpr` TEXT, `androidTerms` TEXT, `subscriptionStatus` TEXT, " +
                "`referred` TEXT, `userId` TEXT, `inviteLink` TEXT)");
    }
}
