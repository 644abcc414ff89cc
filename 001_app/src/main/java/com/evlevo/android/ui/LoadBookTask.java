/*
 * Loads one book for a detail screen off the main thread, then fills that screen and may start a
 * follow-up action. doInBackground looks the book up by ISBN, or by title when no ISBN is given,
 * and stores the result on the activity through its static accessors; it also logs analytics for a
 * miss or a hit. onPostExecute then runs on the main thread and reads that same stored book back.
 * It either closes the screen, or records the book, shows its cover, title and action views, and,
 * for non-premium launches with a known source, picks an action from the source string. The
 * activity's book field is the only state the two phases share, so the background lookup has to
 * finish before the UI step reads it, and AsyncTask guarantees that order.
 */
package com.evlevo.android.ui;

import android.os.AsyncTask;
import android.os.Bundle;

import app.account.AccountManager;
import app.account.CrashReporter;
import app.account.ImageLoaderHelper;
import app.account.ShotStack;
import app.account.StringUtils;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;
import com.evlevo.android.objectmodel.BookRepository;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no progress or result types, because the loaded book travels through the activity rather
 * than as the task's return value.
 */
class LoadBookTask extends AsyncTask<Void, Void, Void> {
    /**
     * The activity whose book, root view and cover view this task reads and writes; both phases
     * use it and never replace it.
     */
    final BookDetailActivity bookDetail;
    final String isbn;
    final String title;
    final String source;
    /**
     * When true, the source-based action dispatch in onPostExecute is skipped entirely, even if a
     * source is set.
     */
    final boolean premium;

    /**
     * Only stores the arguments; no lookup happens until the task is executed. Any of isbn, title
     * and source may be null, and each phase checks for that where it matters.
     */
    LoadBookTask(BookDetailActivity activity, String isbn, String title, String source, boolean premium) {
        this.bookDetail = activity;
        this.isbn = isbn;
        this.title = title;
        this.source = source;
        this.premium = premium;
    }

    /**
     * Runs on a worker thread. ISBN takes priority over title. If both are null, the activity's
     * book is left as it already was, and the check further down still reports whatever book is
     * there.
     */
    @Override
    protected Void doInBackground(Void... params) {
        // The repository is obtained from the activity, so it is shared with anything else that
        // asks for it with the same context.
        BookRepository bookRepo = BookRepository.getInstance(this.bookDetail);
        if (isbn != null) {
            BookDetailActivity.setBook(this.bookDetail, bookRepo.findByIsbn(isbn));
            // The not-found result is read back through the activity rather than from a local, so
            // the later checks in both phases see the same value that was just stored.
            if (BookDetailActivity.getBook(this.bookDetail) == null) {
                Map<AnalyticsParam, Object> params2 = new HashMap();
                params2.put(AnalyticsParam.ITEM_ID, this.isbn);
                Analytics.getInstance().logEvent(this.bookDetail, AnalyticsEvent.ISBN_NOT_FOUND, params2);
            }
        } else if (this.title != null) {
            BookDetailActivity.setBook(this.bookDetail, bookRepo.getBookByTitle(this.title));
            if (BookDetailActivity.getBook(this.bookDetail) == null) {
                Map<AnalyticsParam, Object> params2 = new HashMap();
                params2.put(AnalyticsParam.ITEM_NAME, this.title);
                Analytics.getInstance().logEvent(this.bookDetail, AnalyticsEvent.TITLE_NOT_FOUND, params2);
            }
        }
        // Fires for any book present at this point, including one left on the activity from before
        // when both isbn and title were null.
        if (BookDetailActivity.getBook(this.bookDetail) != null) {
            Bundle params3 = new Bundle();
            // The bundle carries the book's title under a fixed key, and it is sent as a Facebook
            // event named by another fixed string.
            params3.putString(decodeString("").intern(), BookDetailActivity.getBook(this.bookDetail).getTitle());
            Analytics.getInstance().sendFacebookEvent(this.bookDetail, decodeString("").intern(), params3);
        }
        return null;
    }

    /**
     * Runs on the main thread after doInBackground returns, so touching views, finishing the
     * activity and starting further UI here is allowed.
     */
    @Override
    protected void onPostExecute(Void result) {
        // Computed once up front because two places need it: case 35 compares the source against
        // it, and case 29 passes it as the source when it falls back to the text view.
        String alternateSource = decodeString("").intern();
        // A missing book ends the screen, so everything after this return may safely dereference
        // the book.
        if (BookDetailActivity.getBook(this.bookDetail) == null) {
            this.bookDetail.showSnackbar(BookDetailActivity.getRootView(this.bookDetail), decodeString("").intern());
            // finish() comes right after showing the snackbar, so the message appears while the
            // activity is closing rather than on a screen the user stays on.
            this.bookDetail.finish();
            return;
        }
        // The book is pushed onto the shared ShotStack before any view work, so it is recorded
        // even if a later step throws.
        ShotStack.getInstance().push(BookDetailActivity.getBook(this.bookDetail));
        // Four custom crash-reporter keys follow: one fixed pair, then the book's ISBN, its title
        // and the launch source. Any later crash report carries them; the source value may be null
        // here.
        CrashReporter.setCustomKey2(decodeString("").intern(), decodeString("").intern());
        CrashReporter.setCustomKey2(decodeString("").intern(), BookDetailActivity.getBook(this.bookDetail).getIsbn());
        CrashReporter.setCustomKey2(decodeString("").intern(), BookDetailActivity.getBook(this.bookDetail).getTitle());
        CrashReporter.setCustomKey2(decodeString("").intern(), this.source);
        // The cover loads asynchronously. CoverImageCallback receives this task so it can reach
        // the activity and fields when the image arrives, after this method has already returned.
        ImageLoaderHelper.getInstance(this.bookDetail).displayImageWithListener(BookDetailActivity.getBook(this.bookDetail).getCoverImageUrl(), BookDetailActivity.getCoverView(this.bookDetail), new CoverImageCallback(this));
        // The book title is set as the cover's content description so accessibility services
        // announce the title instead of an unlabeled image.
        BookDetailActivity.getCoverView(this.bookDetail).setContentDescription(BookDetailActivity.getBook(this.bookDetail).getTitle());
        BookDetailActivity.updateTitleViews(this.bookDetail);
        BookDetailActivity.updateActionViews(this.bookDetail);
        // The activity's favorite state is taken from the freshly loaded book, so a stale flag
        // from an earlier book does not carry over.
        BookDetailActivity.setFavorited(this.bookDetail, BookDetailActivity.getBook(this.bookDetail).isFavorited());
        if (!this.premium && this.source != null) {
            // Map the launch source to the action to run once the book is loaded
            int c = -1;
            // Works the way Java compiles a switch on strings: the hash picks a candidate case,
            // and equals() confirms it, so two sources that share a hash cannot be mixed up. c
            // stays -1 when nothing matches, and the second switch then does nothing.
            switch (this.source.hashCode()) {
                // Each case turns one exact source string into an index from 0 to 62. The indexes
                // follow the order of the case labels, not any grouping; the grouping is done in
                // the second switch.
                case -2011831052:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 0;
                    }
                    break;
                case -1794196031:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 1;
                    }
                    break;
                case -1781975329:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 2;
                    }
                    break;
                case -1752882710:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 3;
                    }
                    break;
                case -1578794544:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 4;
                    }
                    break;
                case -1475762162:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 5;
                    }
                    break;
                case -1409670996:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 6;
                    }
                    break;
                case -1398294688:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 7;
                    }
                    break;
                case -1266394726:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 8;
                    }
                    break;
                case -1249385082:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 9;
                    }
                    break;
                case -1227648940:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 10;
                    }
                    break;
                case -1152217373:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 11;
                    }
                    break;
                case -1125640956:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 12;
                    }
                    break;
                case -1062017572:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 13;
                    }
                    break;
                case -1045881957:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 14;
                    }
                    break;
                case -1037274609:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 15;
                    }
                    break;
                case -1023848709:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 16;
                    }
                    break;
                case -965571132:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 17;
                    }
                    break;
                case -909881357:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 18;
                    }
                    break;
                case -890845032:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 19;
                    }
                    break;
                case -882348908:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 20;
                    }
                    break;
                case -752730191:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 21;
                    }
                    break;
                case -678447200:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 22;
                    }
                    break;
                case -563314100:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 23;
                    }
                    break;
                case -301197286:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 24;
                    }
                    break;
                case -222655774:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 25;
                    }
                    break;
                case -181389020:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 26;
                    }
                    break;
                case -68693189:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 27;
                    }
                    break;
                case -28462144:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 28;
                    }
                    break;
                case -6656018:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 29;
                    }
                    break;
                case 3556653:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 30;
                    }
                    break;
                case 3598318:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 31;
                    }
                    break;
                case 14688095:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 32;
                    }
                    break;
                case 59292617:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 33;
                    }
                    break;
                case 78328942:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 34;
                    }
                    break;
                case 93166550:
                    // The only case that compares against the precomputed alternateSource instead
                    // of a fresh string.
                    if (this.source.equals(alternateSource)) {
                        c = 35;
                    }
                    break;
                case 99283154:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 36;
                    }
                    break;
                case 110126275:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 37;
                    }
                    break;
                case 112202875:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 38;
                    }
                    break;
                case 188611519:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 39;
                    }
                    break;
                case 725963124:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 40;
                    }
                    break;
                case 746330349:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 41;
                    }
                    break;
                case 749281544:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 42;
                    }
                    break;
                case 752612402:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 43;
                    }
                    break;
                case 805668450:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 44;
                    }
                    break;
                case 837788213:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 45;
                    }
                    break;
                case 1225789719:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 46;
                    }
                    break;
                case 1263817522:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 47;
                    }
                    break;
                case 1311529061:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 48;
                    }
                    break;
                case 1330565386:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 49;
                    }
                    break;
                case 1478867953:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 50;
                    }
                    break;
                case 1497904278:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 51;
                    }
                    break;
                case 1555550099:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 52;
                    }
                    break;
                case 1663666508:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 53;
                    }
                    break;
                case 1754181361:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 54;
                    }
                    break;
                case 1806942778:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 55;
                    }
                    break;
                case 1823952422:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 56;
                    }
                    break;
                case 1914136200:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 57;
                    }
                    break;
                case 1947696548:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 58;
                    }
                    break;
                case 2027383410:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 59;
                    }
                    break;
                case 2079963861:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 60;
                    }
                    break;
                case 2082078801:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 61;
                    }
                    break;
                case 2090667953:
                    if (this.source.equals(decodeString("").intern())) {
                        c = 62;
                    }
                    break;
                // An unmatched hash leaves c at -1.
                default:
                    break;
            }
            // Many source indexes share each handler. For example, a source matched as index 12
            // lands in the text-shot group, and one matched as 13 lands in the audio-summary
            // group.
            switch (c) {
                case 0:
                case 6:
                case 8:
                case 9:
                case 12:
                case 15:
                case 17:
                case 18:
                case 21:
                case 22:
                case 25:
                case 31:
                case 33:
                case 36:
                case 37:
                case 39:
                case 41:
                case 45:
                case 46:
                case 48:
                case 50:
                case 52:
                    // Opens the text view directly for the book's ISBN and forwards the original
                    // source; no premium check is made.
                    this.bookDetail.openTextShot(BookDetailActivity.getBook(this.bookDetail).getIsbn(), this.source);
                    break;
                case 1:
                case 3:
                case 4:
                case 5:
                case 11:
                case 13:
                case 14:
                case 19:
                case 24:
                case 28:
                case 32:
                case 34:
                case 38:
                case 40:
                case 44:
                case 47:
                case 49:
                case 51:
                case 54:
                case 57:
                case 59:
                    // Opens the audio summary directly with the original source, again without
                    // going through AccountManager.
                    this.bookDetail.openAudioSummary(BookDetailActivity.getBook(this.bookDetail).getIsbn(), this.source);
                    break;
                case 2:
                    // Each checkPremiumAccess call takes an action object built with this task.
                    // The action then runs through AccountManager's callback rather than here, so
                    // its outcome arrives after onPostExecute returns.
                    AccountManager.getInstance(this.bookDetail).checkPremiumAccess(new DownloadAction(this), false);
                    break;
                case 7:
                case 10:
                case 16:
                case 23:
                case 26:
                case 27:
                case 42:
                case 43:
                case 53:
                case 55:
                case 56:
                case 58:
                case 60:
                case 61:
                case 62:
                    // Fifteen different source indexes share FallbackAction with the false flag;
                    // index 35 uses the same action with true.
                    AccountManager.getInstance(this.bookDetail).checkPremiumAccess(new FallbackAction(this), false);
                    break;
                case 20:
                    AccountManager.getInstance(this.bookDetail).checkPremiumAccess(new ShareAction(this), false);
                    break;
                case 29:
                    // A blank premium audio URL means there is nothing to check access for, so the
                    // text view opens instead, passing alternateSource rather than the real
                    // source. The break inside the if keeps the premium check below from also
                    // running.
                    if (StringUtils.isBlank(BookDetailActivity.getBook(this.bookDetail).getPremiumAudioSummaryUrl())) {
                        this.bookDetail.openTextShot(BookDetailActivity.getBook(this.bookDetail).getIsbn(), alternateSource);
                        break;
                    }
                    // Reached only when the premium audio URL is present; access is then checked
                    // with AudioFailureAction.
                    AccountManager.getInstance(this.bookDetail).checkPremiumAccess(new AudioFailureAction(this), false);
                    break;
                case 30:
                    // One of only two dispatches that pass true to checkPremiumAccess; every other
                    // call passes false.
                    AccountManager.getInstance(this.bookDetail).checkPremiumAccess(new AudioSuccessAction(this), true);
                    break;
                case 35:
                    // Same action class as the large fallback group, but it passes true. That flag
                    // is the only difference in how a source matched as index 35 is handled.
                    AccountManager.getInstance(this.bookDetail).checkPremiumAccess(new FallbackAction(this), true);
                    break;
                // Covers c == -1 and any index with no handler, so an unrecognized source still
                // gets a fully loaded screen.
                default:
                    break;
            }
        }
    }

    /**
     * Returns a string of the same length as its input, where each char is XORed with one of four
     * keys chosen by its position modulo 4. The result is cast back to char, so only the low 16
     * bits of each key have any effect.
     */
    private static String decodeString(String encoded) {
        StringBuilder decoded = new StringBuilder();
        char[] encodedChars = encoded.toCharArray();
        for (int i = 0; i < encodedChars.length; i++) {
            // For example, an input of length 6 uses keys 0, 1, 2, 3, 0, 1 in turn, so characters
            // 0 and 4 are transformed the same way.
            switch (i % 4) {
                case 0:
                    decoded.append((char) (encodedChars[i] ^ 0x37bd4));
                    break;
                case 1:
                    decoded.append((char) (encodedChars[i] ^ 0x582d2083));
                    break;
                case 2:
                    decoded.append((char) (encodedChars[i] ^ 0x52a29245));
                    break;
                default:
                    // XOR with -1 flips all 16 bits of the char, which makes every fourth
                    // character its bitwise complement.
                    decoded.append((char) (encodedChars[i] ^ -1));
                    break;
            }
        }
        // A new String is built on every call. The callers intern the result, so equal decoded
        // values share one instance, but the decoding itself is repeated each time.
        return decoded.toString();
    }
}
