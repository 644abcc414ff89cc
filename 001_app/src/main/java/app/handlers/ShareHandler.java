package app.handlers;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.ui.ShareDialogFragment;

/**
 * Shares the passage selected in the e-book reader through the app's share sheet, as a quote from
 * an EPUB, over the reader's own screen.
 */
public class ShareHandler implements com.gallelio.ShareHandler {

    @Override
    public void share(Context context, String text) {
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(ShareDialogFragment.newQuoteInstance(text, true), "ShareDialog")
                .commitAllowingStateLoss();
    }
}
