/*
 * Routes a book's text summary to the screen that shows it. openTextShotByType turns a type
 * string, either plain text or a language variant, into a BookRequest built from the book's
 * matching URL, resume point and downloaded flag. A URL ending in .epub goes to ShotDownloader's
 * download-and-read path. Any other URL goes to openTextShot, which counts the view and starts a
 * web or native text activity for a result. An unmatched type opens nothing.
 */
package app.shot

import android.content.Intent
import app.account.PrefsStore
import com.evlevo.android.objectmodel.Book
import com.evlevo.android.objectmodel.BookRequest
import com.evlevo.android.ui.BaseActivity
import com.evlevo.android.ui.TextSummaryActivity
import com.evlevo.android.ui.WebTextShotActivity
import java.util.Locale

object TextShotOpener {
    @JvmStatic
    fun openTextShot(context: BaseActivity, shotInfo: BookRequest) {
        // The count is raised on every call, before the screen is chosen, including calls routed
        // from openTextShotByType.
        PrefsStore.getInstance(context).incrementTextSummaryViewCount()
        // Only the plain text type with a URL containing reader.example gets the web screen;
        // text-hindi with such a URL still gets TextSummaryActivity. Lowercasing with
        // Locale.ENGLISH keeps the match the same on every device locale.
        val activityClass: Class<*> = if ("text".equals(shotInfo.sourceUrl, ignoreCase = true)
                && shotInfo.imageUrl.lowercase(Locale.ENGLISH).contains("reader.example")) {
            WebTextShotActivity::class.java
        } else {
            TextSummaryActivity::class.java
        }

        // The started activity receives the shot type, URL, resume point and downloaded flag under
        // these keys.
        val intent = Intent(context, activityClass)
        intent.putExtra("shot_format", shotInfo.sourceUrl)
        intent.putExtra("shot_url", shotInfo.imageUrl)
        intent.putExtra("shot_resume", shotInfo.subtitle)
        intent.putExtra("shot_downloaded", shotInfo.isEnabled)
        // 1407 is the request code the caller's onActivityResult receives with this screen's
        // result.
        context.startActivityForResult(intent, 1407)
    }

    @JvmStatic
    fun openTextShotByType(context: BaseActivity, book: Book, textShotType: String) {
        // Types match case-insensitively, but each BookRequest stores the lowercase literal, so
        // TEXT-Hindi becomes text-hindi. Text types pass null where the EPUB requests pass a TTS
        // resume point.
        val shotInfo: BookRequest? = if ("text".equals(textShotType, ignoreCase = true)) {
            // Plain text takes its URL from htmlSummaryURL and its resume point from skipTextTo,
            // unlike the language variants.
            BookRequest(book,
                "text",
                book.htmlSummaryURL,
                book.skipTextTo,
                null,
                book.isTextShotDownloaded)
        } else if ("text-hindi".equals(textShotType, ignoreCase = true)) {
            BookRequest(book,
                "text-hindi",
                book.getHindiTextShotUrl(),
                book.hindiTextShotResumePoint,
                null,
                book.isHindiTextShotDownloaded)
        } else if ("text-spanish".equals(textShotType, ignoreCase = true)) {
            BookRequest(book,
                "text-spanish",
                book.getSpanishTextShotUrl(),
                book.spanishTextShotResumePoint,
                null,
                book.isSpanishTextShotDownloaded)
        } else if ("text-arabic".equals(textShotType, ignoreCase = true)) {
            BookRequest(book,
                "text-arabic",
                book.arabicTextShotUrl,
                book.arabicTextShotResumePoint,
                null,
                book.isArabicTextShotDownloaded)
        } else if ("text-portuguese".equals(textShotType, ignoreCase = true)) {
            BookRequest(book,
                "text-portuguese",
                book.portugueseTextShotUrl,
                book.portugueseTextShotResumePoint,
                null,
                book.isPortugueseTextShotDownloaded)
        } else if ("text-french".equals(textShotType, ignoreCase = true)) {
            BookRequest(book,
                "text-french",
                book.frenchTextShotUrl,
                book.frenchTextShotResumePoint,
                null,
                book.isFrenchTextShotDownloaded)
        } else if ("text-german".equals(textShotType, ignoreCase = true)) {
            BookRequest(book,
                "text-german",
                book.germanTextShotUrl,
                book.germanTextShotResumePoint,
                null,
                book.isGermanTextShotDownloaded)
        } else if ("text-italian".equals(textShotType, ignoreCase = true)) {
            BookRequest(book,
                "text-italian",
                book.italianTextShotUrl,
                book.italianTextShotResumePoint,
                null,
                book.isItalianTextShotDownloaded)
        } else if ("text-swedish".equals(textShotType, ignoreCase = true)) {
            BookRequest(book,
                "text-swedish",
                book.swedishTextShotUrl,
                book.swedishTextShotResumePoint,
                null,
                book.isSwedishTextShotDownloaded)
        } else if ("text-japanese".equals(textShotType, ignoreCase = true)) {
            BookRequest(book,
                "text-japanese",
                book.japaneseTextShotUrl,
                book.japaneseTextShotResumePoint,
                null,
                book.isJapaneseTextShotDownloaded)
        } else if ("text-ukrainian".equals(textShotType, ignoreCase = true)) {
            BookRequest(book,
                "text-ukrainian",
                book.ukrainianTextShotUrl,
                book.ukrainianTextShotResumePoint,
                null,
                book.isUkrainianTextShotDownloaded)
        } else if ("text-polish".equals(textShotType, ignoreCase = true)) {
            BookRequest(book,
                "text-polish",
                book.polishTextShotUrl,
                book.polishTextShotResumePoint,
                null,
                book.isPolishTextShotDownloaded)
        } else if ("text-finnish".equals(textShotType, ignoreCase = true)) {
            BookRequest(book,
                "text-finnish",
                book.finnishTextShotUrl,
                book.finnishTextShotResumePoint,
                null,
                book.isFinnishTextShotDownloaded)
        } else if ("text-dutch".equals(textShotType, ignoreCase = true)) {
            BookRequest(book,
                "text-dutch",
                book.dutchTextShotUrl,
                book.dutchTextShotResumePoint,
                null,
                book.isDutchTextShotDownloaded)
        } else if ("text-korean".equals(textShotType, ignoreCase = true)) {
            BookRequest(book,
                "text-korean",
                book.koreanTextShotUrl,
                book.koreanTextShotResumePoint,
                null,
                book.isKoreanTextShotDownloaded)
        } else if ("text-turkish".equals(textShotType, ignoreCase = true)) {
            BookRequest(book,
                "text-turkish",
                book.turkishTextShotUrl,
                book.turkishTextShotResumePoint,
                null,
                book.isTurkishTextShotDownloaded)
        } else {
            // An unknown type yields null, and the call ends without opening anything or showing a
            // message.
            null
        }

        // Shots delivered as EPUB go through the download-and-read path
        if (shotInfo?.imageUrl != null && shotInfo.imageUrl.endsWith(".epub")) {
            // The shot type then names the file: ISBN 123 with text-hindi is stored as
            // 123-text-hindi.epub, and ShotReader turns off TTS, Send to Kindle and audio because
            // the type is not epub_text. endsWith is case-sensitive, so a URL ending in .EPUB is
            // opened as text.
            ShotDownloader.openOrDownloadShot(context, shotInfo)
            // Without this return, the same request would also be opened as a text screen.
            return
        }
        if (shotInfo != null) {
            openTextShot(context, shotInfo)
        }
    }
}
