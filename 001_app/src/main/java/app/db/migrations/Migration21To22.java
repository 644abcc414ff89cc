/*
 * Moves the database to version 22 with the same three steps as the version 21 move: make sure
 * Book exists, blank shareURL on every row, and make sure User exists. Both CREATE statements use
 * IF NOT EXISTS, so an existing Book keeps its current columns and rows and an existing User keeps
 * its rows. Only a missing table is created in the layout written here.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration21To22 extends Migration {

  public Migration21To22() {
    super(21, 22);
  }

  @Override public void migrate(SupportSQLiteDatabase database) {
    database.execSQL("CREATE TABLE IF NOT EXISTS `Book` " +
        "( `isbn` TEXT NOT NULL, " +
        " `id` INTEGER DEFAULT 0 NOT NULL, " +
        " `cover_image_url` TEXT, " +
        "`authors` TEXT, `title` TEXT, `subtitle` TEXT, " +
        "`description` TEXT, `video_id` TEXT, " +
        "`audio_summary_url` TEXT, `html_summary_url` TEXT, " +
        "`category` TEXT, `toggleLinks` INTEGER DEFAULT 0 NOT NULL, " +
        "`skip_audio_to` TEXT, " +
        "`skipVideoTo` TEXT, " +
        "`affiliateUrl` TEXT, " +
        "`audiobookOrLongVersionUrl` TEXT, " +
        "`skipLongAudioTo` TEXT, " +
        "`skipTextTo` TEXT, " +
        "`relatedBooks` TEXT, " +
        "`favorited` INTEGER DEFAULT 0 NOT NULL, " +
        "`downloaded` INTEGER DEFAULT 0 NOT NULL, " +
        "`audioResumePoint` INTEGER, " +
        "`textResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
        "`videoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
        "`audioBookResumePoint` INTEGER, " +
        "`audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
        "`shareURL` TEXT, " +
        "`textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
        "`storyshotFormat` TEXT, `inProgress` " +
        "INTEGER DEFAULT 0 NOT NULL, `lastSeenTimeStamp` INTEGER DEFAULT 0 NOT NULL," +
        "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");
    try {
      // `book` matches Book because SQLite compares table names without regard to case. The
      // empty-string write reaches all rows, and any exception is caught and dropped so User is
      // still handled.
      database.execSQL("UPDATE `book` SET `shareURL` = ''");
    } catch (Exception ignored) {
    }
      database.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
          + "`email` TEXT, `fullName` TEXT, `firstName` TEXT, `provider` TEXT, "
          + "`androidGdpr` TEXT, `subscriptionStatus` TEXT)");

  }
}
