package app.handlers;

import android.content.Context;

import com.evlevo.android.objectmodel.BookRepository;
import com.evlevo.android.objectmodel.BookRequest;
import com.gallelio.model.locators.ReadLocator;

/**
 * Keeps where the reader left an e-book shot as that shot's resume point (the locator's JSON),
 * which the next open hands back to the reader.
 */
public class ReadLocatorListener implements com.gallelio.util.ReadLocatorListener {
    private final Context context;
    private final BookRequest request;

    public ReadLocatorListener(Context context, BookRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public void saveReadLocator(ReadLocator readLocator) {
        BookRepository.getInstance(context).saveResumePoint(request.getBook(), readLocator.toJson(),
                request.getSourceUrl());
    }
}
