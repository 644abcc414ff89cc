/*
 * Moves the database to version 21 without rebuilding Book. Its CREATE uses IF NOT EXISTS, so on a
 * database that already has Book the table's layout does not change, and the long statement only
 * matters when Book is missing. The method then blanks every shareURL and makes sure a User table
 * exists.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration20To21 extends Migration {

  public Migration20To21() {
    super(20, 21);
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
      // SQLite table names ignore case, so `book` refers to the Book table. Every row's shareURL
      // becomes the empty string, and any failure here is swallowed so the User step still runs.
      database.execSQL("UPDATE `book` SET `shareURL` = ''");
    } catch (Exception ignored) {
    }
      // Uses IF NOT EXISTS so existing User rows are kept.
      database.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
          + "`email` TEXT, `fullName` TEXT, `firstName` TEXT, `provider` TEXT, "
          + "`androidGdpr` TEXT, `subscriptionStatus` TEXT)");

  }
}
