/*
 * Writes highlights as UTF-8 comma-separated text: one header row, then one row per highlight with
 * fields in the header's column order. The MIME type is what the platform maps to the "csv"
 * extension, looked up once when the class loads.
 */
package com.gallelio.highlighhandler.formatter;

import android.webkit.MimeTypeMap;

import com.gallelio.highlighhandler.HighlightHandler;
import com.gallelio.model.HighLight;
import com.gallelio.model.HighlightImpl;
import com.gallelio.model.sqlite.HighLightTable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@SuppressWarnings("SpellCheckingInspection")
public class CSVHighlightFormatter implements HighlightHandler.HighlightFormatter {
    /**
     * getMimeTypeFromExtension returns null when the platform knows no mapping, and getMimeType
     * would then return null too.
     */
    private static final String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension("csv");
    private static final boolean ignoreFirstLine = true;
    private static final int colNumber = 9;

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public void printFormatted(OutputStream os, ArrayList<HighlightImpl> list) throws IOException {

        // The header is written even for an empty list, so no highlights gives a file holding only
        // this line; its nine names must stay in step with the nine fields joined below.
        os.write("Highlight Id, Book Id, Content, Date, Type, Page Number, Page Id, Rangy, Note\n".getBytes(StandardCharsets.UTF_8));
        for (HighlightImpl h : list) {
            // One line per highlight. Content, date, rangy and note are wrapped in double quotes so
            // that commas, quotes and newlines inside them stay in one field.
            os.write((
                    h.getUUID() + "," +
                            h.getBookId() + "," +
                            quote(h.getContent()) + "," +
                            "\"" + HighLightTable.getDateTimeString(h.getDate()) + "\"" + "," +
                            h.getType() + "," +
                            h.getPageNumber() + "," +
                            h.getPageId() + "," +
                            quote(h.getRangy()) + "," +
                            quote(h.getNote()) +
                            "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Doubles each inner quote and wraps the result, so say "hi" becomes "say ""hi""".
     * String.valueOf turns null into the text null, so a missing note is written as "null".
     */
    private static String quote(Object value) {
        return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
    }

    @Override
    public ArrayList<HighLight> readFormatted(BufferedReader is) throws IOException {
        throw new java.lang.UnsupportedOperationException("not implemented yet");
    }
}
