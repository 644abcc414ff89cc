package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Moves the schema from 37 to 38. SQLite cannot change column constraints in place, so `Book` is
 * rebuilt by copying into a new table and renaming it. The migration also makes sure a `User`
 * table exists.
 */
public class BookUserMigration37To38 extends Migration {
	public BookUserMigration37To38() {
		// Room applies this migration only on an upgrade whose path includes the step from 37 to
		// 38.
		super(37, 38);
	}

	/**
	 * The steps must run in this order: clear the temp table, create it, copy the rows, drop
	 * `Book`, then rename. The copy step and the DROP of `Book` both need `Book`, so `Book` must
	 * exist by then or the migration throws. Room checks the
	 * resulting tables against the entities it expects at version 38. Any column name, type,
	 * nullability, default or primary key here that differs from the entity makes that check fail
	 * after the migration. The `User` table is created only if absent, and an existing `User`
	 * table keeps its current columns and rows.
	 */
	@Override
	public void migrate(SupportSQLiteDatabase database) {
		// CREATE TABLE IF NOT EXISTS below would keep any existing `Book_temp` as it is, with its
		// old columns and rows. Dropping it first makes the copy land in a fresh, empty table with
		// exactly the column list below.
		database.execSQL("DROP TABLE IF EXISTS `Book_temp`");

		// 1) Create the NEW table if it didnt exist yet
		database.execSQL("CREATE TABLE IF NOT EXISTS `Book_temp` ( " +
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
				" `persianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL," +
				"PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)"
		);

		// 2) If the table Book existsd before, copy data; a failed copy fails the migration

		try {

			// Columns are paired by position, so the INSERT list and the SELECT list must keep the
			// same count and order. Columns missing from both lists, such as `id`, `title`,
			// `authors`, `category` and `toggleLinks`, take their declared defaults: NULL, or 0
			// for the NOT NULL ones. For example, every copied row gets `id` = 0. This is one
			// statement, so it copies all rows or none. A NULL `isbn`, a missing `Book` table or
			// any listed column absent from the old `Book` makes it throw. The catch below
			// rethrows that, so the migration fails and the old `Book` is not dropped.
			// If two source rows share an `isbn`, ON CONFLICT REPLACE keeps the one inserted later
			// instead of aborting the copy.
			database.execSQL("INSERT INTO `Book_temp` " +
					"(`isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`, " +
					"`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, " +
					"`skipTextTo`, `bookmarkTimestamp`," +

					"`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, " +
					"`frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, " +
					"`russianLongerAudioResumePoint`,"+

					"`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`,"+
					"`urduLongerAudioResumePoint`,"+
					"`turkishLongerAudioResumePoint`,"+

					"`hindiLongerAudioDownloaded`, `spanishLongerAudioDownloaded`,"+
					"`frenchLongerAudioDownloaded`, `arabicLongerAudioDownloaded`,"+
					"`portugueseLongerAudioDownloaded`,"+
					"`chineseLongerAudioDownloaded`,"+
					"`russianLongerAudioDownloaded`,"+

					"`bengaliLongerAudioDownloaded`,"+
					"`persianLongerAudioDownloaded`,"+
					"`urduLongerAudioDownloaded`, `turkishLongerAudioDownloaded`, "+

					"`completionTimeStamp`, `germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, "+
					"`japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, "+
					""+
					"`germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, "+
					"`japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, "+

					"`hindiTextShotResumePoint`, `hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, "+

					"`audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, " +
					" `hindiVideo`, `spanishVideo`, `downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, "+

					" `hindiVideoResumePoint`, `spanishVideoResumePoint`,"+
						 "`portugueseVideo`, `frenchVideo`, "+
						  " `arabicVideo`,"+
					" `epubSummaryUrl`, `portugueseVideoResumePoint`, "+
						   "`frenchVideoResumePoint`, `arabicVideoResumePoint`, " +

					//added for epub
					" `epubResumePoint`, `epubDownloaded`, "+

					" `italianLongAudio`, `thaiLongAudio`, `chineseVideo`, `russianVideo`, "+
						 "`bengaliVideo`, `urduVideo`, `persianVideo`, "+
						 "`italianLongAudioDownloaded`,`italianLongAudioResumePoint`, "+
						 " `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, "+

						 "`chineseVideoResumePoint`, `russianVideoResumePoint`, "+
						 " `bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`" + ")"+


                    " SELECT `isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, " +
						"`audioBookResumePoint`," +
						 "`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, "+
							 " `skipTextTo`, `bookmarkTimestamp`," +

                 "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, " +
                 "`frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, " +
                 "`russianLongerAudioResumePoint`," +

				 "`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`," +
					 "`urduLongerAudioResumePoint`, `turkishLongerAudioResumePoint`," +

				 "`hindiLongerAudioDownloaded`,`spanishLongerAudioDownloaded`,`frenchLongerAudioDownloaded`,`arabicLongerAudioDownloaded`," +
				  "`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`,`russianLongerAudioDownloaded`,`bengaliLongerAudioDownloaded`," +
				   "`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`,`turkishLongerAudioDownloaded`, " +

				 "`completionTimeStamp`, `germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, " +
				   "`japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, "+

				 "`germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, "+

				"`hindiTextShotResumePoint`, `hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, "+

					"`audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, " +
									"`hindiVideo`, `spanishVideo`, `downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, " +

					"`hindiVideoResumePoint`, `spanishVideoResumePoint`, `portugueseVideo`, "+"`frenchVideo`, "+
					" `arabicVideo`, `epubSummaryUrl`, "+
					 "`portugueseVideoResumePoint`, `frenchVideoResumePoint`, `arabicVideoResumePoint`, " +
					 "`epubResumePoint`, `epubDownloaded`, "+
					 "`italianLongAudio`, `thaiLongAudio`, `chineseVideo`, `russianVideo`, "+
						"`bengaliVideo`, `urduVideo`, `persianVideo`, "+
						"`italianLongAudioDownloaded`,`italianLongAudioResumePoint`, " +
						" `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, "+
						"`chineseVideoResumePoint`, `russianVideoResumePoint`," +
						 " `bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint` " +
					 " FROM `Book`");
		} catch (Exception e) {
			throw e;
		};

		// 3) Drop the old Book table
		database.execSQL("DROP TABLE `Book`");

		// 4) rename, so the new table takes the old table name
		database.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");


		// User table
		database.execSQL("CREATE TABLE IF NOT EXISTS `User` (" +
				"`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
				"`email` TEXT, " +
				"`fullName` TEXT, " +
				"`firstName` TEXT, " +
				"`LastName` TEXT, " +
				"`provider` TEXT, " +
				"`androidGdpr` TEXT, " +
				"`subscriptionStatus` TEXT, " +
				"`referred` TEXT, " +
				"`userId` TEXT" +
				")");

	}
}
