/*
 * Supplies the player notification's title, author text, large icon and tap target. All of them
 * come from the one book and cover bitmap fixed at construction, whatever item the Player is
 * currently on.
 */
package app.audiolist;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.ui.AudioSummaryActivity;

public class MediaDescriptor implements PlayerNotificationManager.MediaDescriptionAdapter {

    private final Bitmap cover;
    private final Book book;
    private final Context context;

    public MediaDescriptor(Context context, Book book, Bitmap cover) {
        this.book = book;
        this.cover = cover;
        this.context = context;
    }

    @Override
    public PendingIntent createCurrentContentIntent(Player player) {
        final Intent intent = new Intent(context, AudioSummaryActivity.class);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses a single PendingIntent slot.
        // FLAG_IMMUTABLE marks the intent as not changeable by the receiver, and newer Android
        // versions require the mutability flag to be set explicitly.
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
        // The bitmap is returned synchronously, so the callback for loading an icon asynchronously
        // is never called.
        return cover;
    }

    @Override
    public String getCurrentContentText(Player player) {
        return book.getAuthors();
    }

    @Override
    public String getCurrentContentTitle(Player player) {
        return book.getTitle();
    }
}
