/*
 * Writes highlights as plain text for reading. Each highlight is written as its content, then its
 * note marked with "*** " when there is one, then two blank lines that separate it from the next
 * entry.
 */
package com.gallelio.highlighhandler.formatter;

import com.gallelio.highlighhandler.HighlightHandler;
import com.gallelio.model.HighLight;
import com.gallelio.model.HighlightImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@SuppressWarnings("SpellCheckingInspection")
public class TextHighlightFormatter implements HighlightHandler.HighlightFormatter {
    @Override
    public String getMimeType() {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void printFormatted(OutputStream os, ArrayList<HighlightImpl> list) throws IOException {
        for (HighlightImpl h : list) {
            // Plain concatenation, so a null content is printed as the text null.
            String formatted = h.getContent() + "\n";
            // Only a null note is skipped; an empty note still gives a "*** " line. Content "A"
            // with note "B" becomes "A\n*** B\n\n\n".
            if (h.getNote()!=null) {
                formatted += "*** " + h.getNote() + "\n";
            }
            formatted += "\n\n";
            os.write((formatted).getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    public ArrayList<HighLight> readFormatted(BufferedReader in) throws IOException {
        throw new java.lang.UnsupportedOperationException("not implemented yet");
    }
}
