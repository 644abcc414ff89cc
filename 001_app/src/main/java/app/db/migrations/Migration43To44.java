/*
 * Upgrades the app's Room database from schema version 43 to 44 by rebuilding the `Book` table and
 * resetting the `User` table. Room supplies the open database and calls migrate, which runs its
 * statements in a fixed order. It creates a fresh `Book_temp` with the full version 44 column set,
 * copies a chosen subset of columns from the old `Book`, then drops `Book` and renames the copy
 * into its place. Last, it drops and recreates `User` with no rows. Book rows survive only in the
 * copied columns, while every `User` row is discarded, and the class keeps no state between calls.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Holds no fields, so all of its behaviour lives in migrate and in the version pair passed to the
 * superclass.
 */
public class Migration43To44 extends Migration {
  /**
   * Takes no arguments, so callers create it with a plain `new` and never pass the version numbers
   * themselves.
   */
  public Migration43To44() {
    // Room matches this start and end pair against the stored and the expected version. A database
    // at 43, opened by code that expects 44, runs this step alone. A database at 42 needs a
    // separate migration ending at 43 to run first, because this step only starts from 43.
    super(43, 44);
  }

  /**
   * Rebuilds `Book` with the version 44 schema, keeping only the listed columns, and recreates
   * `User` empty. Any leftover `Book_temp` is dropped first, since CREATE TABLE IF NOT EXISTS
   * would otherwise keep its old columns and rows. A failure in any statement, the copy included,
   * propagates out of this method.
   */
  @Override
  public void migrate(SupportSQLiteDatabase db) {
    // temp table
    db.execSQL(
        "DROP TABLE IF EXISTS `Book_temp`"
    );

    // Room compares the tables left after migrate with the schema it expects for version 44, so
    // the column names, types, nullability and primary key here must agree with the `Book` entity,
    // or opening the database fails. The ON CONFLICT REPLACE on `isbn` also governs later writes.
    // An insert whose isbn is already stored deletes the old row and writes a new one, so any
    // column that insert leaves out falls back to 0 or NULL rather than keeping its stored value.
    // For example, a stored `favorited` of 1 becomes 0 if a later insert omits it.
    db.execSQL(
        "CREATE TABLE IF NOT EXISTS `Book_temp` ( `isbn` TEXT NOT NULL, " +
            " `id` INTEGER DEFAULT 0 NOT NULL, "+
            " `cover_image_url` TEXT, `authors` TEXT, `title` TEXT, `subtitle` TEXT, `description` TEXT, `video_id` TEXT, `audio_summary_url` TEXT, `html_summary_url` TEXT, `category` TEXT, "+
            "`toggleLinks` INTEGER DEFAULT 0 NOT NULL, `skip_audio_to` TEXT, `skipVideoTo` TEXT, `affiliateUrl` TEXT, "+
            "`audiobookOrLongVersionUrl` TEXT, `skipLongAudioTo` TEXT, `skipTextTo` TEXT, `relatedBooks` TEXT, `altAffiliateUrls` TEXT, "+
            "`audioVisualBookOrLongVideoUrl` TEXT, `skipLongVideoTo` TEXT, `videoPlaylistUrl` TEXT, `endAudioAt` TEXT, `endVideoAt` TEXT, "+

            "`hindiLongAudio` TEXT, `spanishLongAudio` TEXT, `arabicLongAudio` TEXT, `frenchLongAudio` TEXT, `portugueseLongAudio` TEXT, "+
            "`chineseLongAudio` TEXT, `russianLongAudio` TEXT, `bengaliLongAudio` TEXT, `persianLongAudio` TEXT, `urduLongAudio` TEXT, "+
            "`turkishLongAudio` TEXT, `endLongAudioAt` TEXT, `germanLongAudio` TEXT, `tamilLongAudio` TEXT, "+
            "`japaneseLongAudio` TEXT, `koreanLongAudio` TEXT, `hindiTextShotUrl` TEXT, `spanishTextShotUrl` TEXT, `hindiVideo` TEXT, `spanishVideo` TEXT, "+
             "`portugueseVideo` TEXT, `frenchVideo` TEXT, `arabicVideo` TEXT, `epubSummaryUrl` TEXT, " +
            "`skipPersianAudioTo` TEXT, `endPersianAudioAt` TEXT, `italianLongAudio` TEXT, `thaiLongAudio` TEXT, `chineseVideo` TEXT, `russianVideo` TEXT, "+
            "`bengaliVideo` TEXT, `urduVideo` TEXT, `persianVideo` TEXT, `arabicTextShotUrl` TEXT, `portugueseTextShotUrl` TEXT,`ebookOrLongTextShot` TEXT, `endLongVideoAt` TEXT, "+
            "`favorited` INTEGER DEFAULT 0 NOT NULL, `audioShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
            "`audioResumePoint` INTEGER, `textResumePoint` INTEGER DEFAULT 0 NOT NULL, `videoResumePoint` INTEGER DEFAULT 0 NOT NULL, "+
            "`audioBookResumePoint` INTEGER, `audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, `shareURL` TEXT, `textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
            "`storyshotFormat` TEXT, `inProgress` INTEGER DEFAULT 0 NOT NULL, `lastSeenTimeStamp` TEXT, `completed` INTEGER DEFAULT 0 NOT NULL, "+
            "`completionTimeStamp` TEXT, `longVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `bookmarkTimestamp` TEXT, "+
            "`hindiLongerAudioResumePoint` INTEGER, `spanishLongerAudioResumePoint` INTEGER, `arabicLongerAudioResumePoint` INTEGER, `frenchLongerAudioResumePoint` INTEGER, "+
            "`portugueseLongerAudioResumePoint` INTEGER, `chineseLongerAudioResumePoint` INTEGER, `russianLongerAudioResumePoint` INTEGER, `bengaliLongerAudioResumePoint` INTEGER, "+
            "`persianLongerAudioResumePoint` INTEGER, `urduLongerAudioResumePoint` INTEGER, `turkishLongerAudioResumePoint` INTEGER, " +
            "`hindiLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `spanishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `frenchLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `arabicLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `portugueseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
            "`chineseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `russianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `bengaliLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
            "`persianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `urduLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `turkishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `germanLongerAudioResumePoint` INTEGER, `tamilLongerAudioResumePoint` INTEGER, `japaneseLongerAudioResumePoint` INTEGER, `koreanLongerAudioResumePoint` INTEGER, " +
            "`germanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `tamilLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `japaneseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `koreanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `hindiTextShotResumePoint` TEXT, `hindiTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `spanishTextShotResumePoint` TEXT, `spanishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "+
            " `downloadedShotCount` INTEGER DEFAULT 0 NOT NULL," +
            "`downloadedTimestamp` TEXT,`remoteDownloaded` INTEGER DEFAULT 0 NOT NULL,`hindiVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
            "`spanishVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +"`portugueseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "+
             "`frenchVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
            "`arabicVideoResumePoint` INTEGER DEFAULT 0 NOT NULL,`epubResumePoint` TEXT, `epubDownloaded` INTEGER DEFAULT 0 NOT NULL, " +

            "`italianLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `italianLongAudioResumePoint` INTEGER, " +
            "`thaiLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `thaiLongAudioResumePoint` INTEGER, " +
            "`chineseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `russianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
            "`bengaliVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `urduVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
            "`persianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +

            "`arabicTextShotResumePoint` TEXT, `arabicTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
            "`portugueseTextShotResumePoint` TEXT, `portugueseTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
            "`ebookOrLongTextShotResumePoint` TEXT, `ebookOrLongTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
             " `textShotShareURL` TEXT, " +
            "`machineAudiobook` TEXT, " +
            "`machineAudiobookResumePoint` INTEGER, " +
            "`machineAudiobookDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
             "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)"
    );

    // Copy the data
    try {
      // The copy is one statement, so if the old `Book` table lacks any listed column, the
      // statement fails and no row is copied. The exception is rethrown, so `Book` is never dropped
      // and the existing book rows are kept. A NULL in the old table for any
      // copied NOT NULL column also aborts the whole copy, because the default only applies to
      // columns left out of the insert. Columns absent from this list, such as `id`, `title` or
      // `toggleLinks`, are not carried over: they come out NULL, or 0 where the new table declares
      // a default. Because `isbn` is the key with ON CONFLICT REPLACE, two source rows with the
      // same isbn leave only the one inserted last.
      db.execSQL(
          "INSERT INTO `Book_temp` (`isbn`, `favorited`, `audioShotDownloaded`, " +
              "`audioResumePoint`, `textResumePoint`, `videoResumePoint`, " +
              "`audioBookResumePoint`,`audioBookDownloaded`, `textShotDownloaded`, " +
              "`storyshotFormat`, `inProgress`, `lastSeenTimeStamp`," +
              " `completed`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`,"+
              "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`,  " +
              "`portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`,`bengaliLongerAudioResumePoint`,"+
              " `persianLongerAudioResumePoint`,`urduLongerAudioResumePoint`,`turkishLongerAudioResumePoint`,`hindiLongerAudioDownloaded`,"+
              " `spanishLongerAudioDownloaded`,`frenchLongerAudioDownloaded`, `arabicLongerAudioDownloaded`,`portugueseLongerAudioDownloaded`,"+
              "`chineseLongerAudioDownloaded`,`russianLongerAudioDownloaded`,`bengaliLongerAudioDownloaded`,`persianLongerAudioDownloaded`,"+
              "`urduLongerAudioDownloaded`, `turkishLongerAudioDownloaded`,"+
              "`completionTimeStamp`, `germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, "+
              "`germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, `hindiTextShotResumePoint`, `hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, "+
              "`audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`,  `hindiVideo`, `spanishVideo`, "+
              "`downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded` , `hindiVideoResumePoint`, `spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`,  " +
              "`frenchVideoResumePoint`, `arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`, `italianLongAudio`, `thaiLongAudio`, `chineseVideo`, `russianVideo`, " +
              "`bengaliVideo`, `urduVideo`, `persianVideo`, `italianLongAudioDownloaded`, `italianLongAudioResumePoint`,  `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, " +
              "`chineseVideoResumePoint`, `russianVideoResumePoint`, `bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`, `arabicTextShotUrl`, `portugueseTextShotUrl`, "+
              "`ebookOrLongTextShot`, `arabicTextShotResumePoint`, `arabicTextShotDownloaded`, `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`, `ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, "+
              " `machineAudiobook`, `machineAudiobookResumePoint`,`machineAudiobookDownloaded`, `shareURL`, `textShotShareURL`, " +
              "`machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`) " +

              "SELECT `isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`,`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`,"+
              "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`,"+
              "`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`,`urduLongerAudioResumePoint`, `turkishLongerAudioResumePoint`,`hindiLongerAudioDownloaded`,"+
              "`spanishLongerAudioDownloaded`,`frenchLongerAudioDownloaded`,`arabicLongerAudioDownloaded`,`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`,"+
              "`russianLongerAudioDownloaded`,`bengaliLongerAudioDownloaded`,`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`,`turkishLongerAudioDownloaded`,"+
              "`completionTimeStamp`, `germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, `germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, "+
              "`japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, `hindiTextShotResumePoint`, `hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, "+
              "`audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, `hindiVideo`, `spanishVideo`, "+
              "`downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, `hindiVideoResumePoint`, `spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`, `frenchVideoResumePoint`, `arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`,"+
              " `italianLongAudio`, `thaiLongAudio`, `chineseVideo`, `russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, `italianLongAudioDownloaded`, `italianLongAudioResumePoint`, "+
              " `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, `chineseVideoResumePoint`, `russianVideoResumePoint`, `bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`,"+
              "`arabicTextShotUrl`, `portugueseTextShotUrl`, `ebookOrLongTextShot`,`arabicTextShotResumePoint`, `arabicTextShotDownloaded`, `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`, "+
              "`ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, `machineAudiobook`, `machineAudiobookResumePoint`,`machineAudiobookDownloaded`, " +
              "`shareURL`, `textShotShareURL`, `machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded` " +
              " FROM `Book`"
      );
    } catch (Exception ex) {
      // For old app versions where number of fields in table are lesser than this migration
      throw ex;
    }

    // Remove the old table
    db.execSQL(
        "DROP TABLE `Book`"
    );

    // Change the table name to the correct one
    db.execSQL(
        "ALTER TABLE `Book_temp` RENAME TO `Book`"
    );

    // IF EXISTS lets this step succeed whether or not version 43 had a `User` table. No user rows
    // are copied, so every signed-in user record is gone after the migration. Dropping the table
    // also removes its entry in SQLite's sqlite_sequence, so AUTOINCREMENT numbering in the new
    // table starts again at 1 rather than continuing from the old highest id.
    db.execSQL(
        "DROP TABLE IF EXISTS `User`"
    );

    // Because `User` was just dropped, IF NOT EXISTS never skips creation on this path, and the
    // new table always starts empty. With AUTOINCREMENT, SQLite never hands out an id that this
    // table has already used. If rows 1 to 3 are inserted and row 3 is deleted, the next insert
    // gets 4, not 3. Every other column is nullable TEXT with no default, so a row inserted with
    // only `email` set leaves the rest NULL. Room also checks this table against the `User`
    // entity, so the column names here must match it.
    db.execSQL(
        "CREATE TABLE IF NOT EXISTS `User` " +
            "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`email` TEXT, " +
            "`fullName` TEXT, " +
            "`firstName` TEXT, " +
            "`LastName` TEXT, " +
            "`provider` TEXT, " +
            "`androidGdpr` TEXT, " +
            "`subscriptionStatus` TEXT, " +
            "`referred` TEXT," +
            " `userId` TEXT, " +
            "`inviteLink` TEXT)"
    );
  }
}
