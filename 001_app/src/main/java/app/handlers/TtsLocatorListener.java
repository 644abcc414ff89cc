package app.handlers;

import android.content.Context;

import com.evlevo.android.objectmodel.BookRepository;
import com.evlevo.android.objectmodel.BookRequest;

/**
 * Keeps where read-aloud stopped in an e-book shot as that shot's TTS resume point, which the next
 * open hands back to the reader.
 */
public class TtsLocatorListener implements com.gallelio.util.TtsLocatorListener {
    private final Context context;
    private final BookRequest request;

    public TtsLocatorListener(Context context, BookRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public void saveTtsLocator(String ttsLocator) {
        BookRepository.getInstance(context).saveTtsResumePoint(request.getBook(), ttsLocator,
                request.getSourceUrl());
    }
}
