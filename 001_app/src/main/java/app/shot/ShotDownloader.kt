/*
 * Opens a book's EPUB shot, downloading it first when no usable local copy exists.
 * openOrDownloadShot does all the work; the two open helpers only build a BookRequest for a fixed
 * shot type, and the two path helpers turn the ISBN and shot type into a file name. A request
 * whose downloaded flag is set and whose file exists in app storage opens at once in ShotReader.
 * With no download URL a notice dialog is shown. Otherwise FileDownloader saves the file to that
 * same path, marks it downloaded and then opens it.
 */
package app.shot

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import app.account.AccountManager
import app.account.FileDownloader
import app.account.NetworkUtils
import app.account.PlayerDataSources
import app.account.StringUtils
import app.account.SupportUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.evlevo.android.R
import com.evlevo.android.objectmodel.Book
import com.evlevo.android.objectmodel.BookRepository
import com.evlevo.android.objectmodel.BookRequest
import com.evlevo.android.ui.BaseActivity
import java.io.File
import java.util.Locale

object ShotDownloader {
    @JvmStatic
    fun getCacheShotPath(activity: Activity, book: Book, shotType: String): String {
        // Only epub_text, matched case-insensitively, drops the type suffix: ISBN 123 with
        // EPUB_TEXT gives 123.epub, while ebook_long_text gives 123-ebook_long_text.epub.
        val fileName = if ("epub_text".equals(shotType, ignoreCase = true)) book.isbn + ".epub"
                       else book.isbn + "-" + shotType + ".epub"
        // openOrDownloadShot uses this older location only to delete leftovers.
        return PlayerDataSources.getDownloadDirectory(activity).toString() + "/" + fileName
    }

    @JvmStatic
    fun getFilesShotPath(context: Context, book: Book, shotType: String): String {
        // Uses the same naming rule as getCacheShotPath, but under filesDir, where downloads are
        // written and opened from.
        val fileName = if ("epub_text".equals(shotType, ignoreCase = true)) book.isbn + ".epub"
                       else book.isbn + "-" + shotType + ".epub"
        return context.filesDir.toString() + "/" + fileName
    }

    @JvmStatic
    fun openLongTextShot(context: BaseActivity, book: Book) {
        val shotInfo = BookRequest(
            book,
            "ebook_long_text",
            book.getEbookOrLongTextShot(),
            book.ebookOrLongTextShotResumePoint,
            book.ebookTTSResumePoint,
            book.isEbookOrLongTextShotDownloaded
        )
        openOrDownloadShot(context, shotInfo)
    }

    @JvmStatic
    fun openEpubShot(context: BaseActivity, book: Book) {
        val shotInfo = BookRequest(
            book,
            "epub_text",
            book.getEpubSummaryUrl(),
            book.epubResumePoint,
            book.epubTTSResumePoint,
            book.isEpubDownloaded
        )
        openOrDownloadShot(context, shotInfo)
    }

    @JvmStatic
    fun openOrDownloadShot(context: BaseActivity, shotInfo: BookRequest) {
        val book = shotInfo.book
        // sourceUrl carries the shot type string here, the value used in the file name and
        // compared to epub_text in ShotReader.
        val shotType = shotInfo.sourceUrl
        // Remove any copy left in the old download location
        val oldPath = getCacheShotPath(context, book, shotType)
        val oldFile = File(oldPath)
        if (oldFile.exists()) {
            // A failed delete is ignored; the stale copy stays and the flow continues.
            try {
                oldFile.delete()
            } catch (ignored: Throwable) {
            }
        }
        val extSummaryPath = getFilesShotPath(context, book, shotType)

        // Both checks are needed: a request marked downloaded whose file is gone falls through and
        // is fetched again, or gets the notice if it has no URL.
        if (shotInfo.isEnabled && File(extSummaryPath).exists()) {
            val shotReader = ShotReader()
            shotReader.openShot(context, extSummaryPath, shotInfo)
        } else if (StringUtils.isBlank(shotInfo.imageUrl)) {
            // imageUrl is the download URL; when it is blank there is nothing to fetch, so the
            // user is told and can send a report.
            val reportTitle = SupportUtils.getNotFoundMessage(shotInfo.sourceUrl, shotInfo.book.title)
            // The dialog is not cancelable, so only its buttons close it; the OK button has no
            // listener and just dismisses.
            MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setTitle("Work in Progress")
                .setMessage("This feature is arriving soon for this book. Please check back later. If you have any questions, contact support.")
                .setNegativeButton(context.getString(R.string.ok_button_label), null)
                .setPositiveButton(context.getString(R.string.report_title), { dialog, which ->
                    val intent = SupportUtils.createReportIntent(context, reportTitle)
                    // Without a matching app, startActivity would throw, so a toast is shown
                    // instead.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent)
                    } else {
                        Toast.makeText(context, R.string.email_client_not_found_message, Toast.LENGTH_SHORT).show()
                    }
                })
                .show()
        } else {
            val downloadView = LayoutInflater.from(context).inflate(R.layout.dialog_shot_download_progress, null)
            // Back presses and outside taps are blocked; the only button asks FileDownloader to
            // cancel.
            val alert = MaterialAlertDialogBuilder(context)
                .setView(downloadView)
                .setCancelable(false)
                .setNegativeButton("Cancel download", { dialog, which -> FileDownloader.cancelDownload() })
                .show()
            val progressTextView = downloadView.findViewById<TextView>(R.id.download_progress_text)
            val circularProgressIndicator = downloadView.findViewById<CircularProgressIndicator>(R.id.download_progress_indicator)

            // Saves straight to the filesDir path checked above, so the next call for this shot
            // opens the file without downloading.
            FileDownloader.startDownload(shotInfo.imageUrl, extSummaryPath, object : FileDownloader.DownloadListener {
                override fun onSuccess() {
                    // The downloaded state is stored before the reader opens, both in the book
                    // repository per shot type and in the account's downloaded list.
                    BookRepository.getInstance(context).updateDownloaded(shotInfo.book, true, shotInfo.sourceUrl)
                    AccountManager.getInstance(context).writeDownloadedBook(shotInfo.book.getIsbn(), shotInfo.book.getTitle(), true)
                    alert.dismiss()
                    val shotReader = ShotReader()
                    shotReader.openShot(context, extSummaryPath, shotInfo)
                }

                override fun onProgress(percentage: Int) {
                    // %d%% gives the number followed by a literal percent sign, so 42 becomes
                    // Downloading (42%)...
                    val progressString = String.format(Locale.ENGLISH, "Downloading (%d%%)...", percentage)
                    progressTextView.setText(progressString)
                    // The indicator stays indeterminate until the first progress report.
                    circularProgressIndicator.setIndeterminate(false)
                    circularProgressIndicator.setProgress(percentage)
                }

                override fun onFailure() {
                    alert.dismiss()
                    // Offline failures get a plain network message with no report title; online
                    // failures carry one so the user can report the broken download.
                    if (!NetworkUtils.isOnline(context)) {
                        context.showMessage(R.string.network_error, null)
                    } else {
                        val reportTitle = SupportUtils.getReportTitle(shotInfo.sourceUrl, shotInfo.book.title)
                        context.showMessage(R.string.download_failed_message, reportTitle)
                    }
                }
            })
        }
    }
}
