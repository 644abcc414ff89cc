/*
 * Stand-in for the e-book reader library's HighlightHandler (com.gallelio is a renamed fork of an
 * outside reader that can't be had here): exports the reader's highlights to a document and imports
 * them back, in the format of the formatter it is given.
 */
package com.gallelio.highlighhandler;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.gallelio.model.HighLight;
import com.gallelio.model.HighlightImpl;
import com.gallelio.model.sqlite.HighLightTable;
import com.gallelio.ui.base.OnSaveHighlight;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class HighlightHandler {
    private static final String TAG = "HighlightHandler";

    public interface HighlightFormatter {
        String getMimeType();

        void printFormatted(OutputStream os, ArrayList<HighlightImpl> list) throws IOException;

        ArrayList<HighLight> readFormatted(BufferedReader is) throws IOException;
    }

    private final HighlightFormatter formatter;

    public HighlightHandler(HighlightFormatter formatter) {
        this.formatter = formatter;
    }

    /** Writes every kept highlight to uri; returns how many were written (0 on failure). */
    public int exportTo(Context context, Uri uri) {
        ArrayList<HighlightImpl> list = HighLightTable.getHighlights(context, null);
        try (OutputStream os = context.getContentResolver().openOutputStream(uri)) {
            formatter.printFormatted(os, list);
            return list.size();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "export to " + uri + " failed", e);
            return 0;
        }
    }

    /** Reads highlights from uri and keeps them; reports how many were kept (0 on failure). */
    public void importFrom(Context context, Uri uri, OnSaveHighlight onSaveHighlight) {
        int count = 0;
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            for (HighLight h : formatter.readFormatted(
                    new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8)))) {
                HighLightTable.saveHighlight(context, h);
                count++;
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "import from " + uri + " failed", e);
        }
        onSaveHighlight.onFinished(count);
    }
}
