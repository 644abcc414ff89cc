/*
 * Converts highlights to and from JSON with Jackson. printFormatted writes the whole list as one
 * indented UTF-8 JSON array. readFormatted reads all the reader's text and binds a JSON array back
 * to HighlightImpl objects. The MIME type is the platform's mapping for "json", looked up once.
 */
package com.gallelio.highlighhandler.formatter;

import android.webkit.MimeTypeMap;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.gallelio.highlighhandler.HighlightHandler;
import com.gallelio.model.HighLight;
import com.gallelio.model.HighlightImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("SpellCheckingInspection")
public class JSONHighlightFormatter implements HighlightHandler.HighlightFormatter {
    private static final String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension("json");

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public void printFormatted(OutputStream os, ArrayList<HighlightImpl> list) throws IOException {
        // A fresh mapper per call, so calls share no Jackson state.
        ObjectMapper mapper = new ObjectMapper();
        mapper.enable(SerializationFeature.INDENT_OUTPUT);//to make the json looks well and not just a long line
        // The whole document is built in memory as one string before any byte is written.
        String json = mapper.writeValueAsString(list);
        os.write(json.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public ArrayList<HighLight> readFormatted(BufferedReader is) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        StringBuilder fileData = new StringBuilder();
        String line;
        // readLine strips line endings, so one newline is put back after each line; for JSON this
        // whitespace does not change the parsed result.
        while ((line = is.readLine()) != null) {
            fileData.append(line).append("\n");
        }
        // The TypeReference makes Jackson build a List of HighlightImpl, which by default is an
        // ArrayList; the raw cast lets it be returned as ArrayList<HighLight>.
        return (ArrayList) mapper.readValue(fileData.toString(), new TypeReference<List<HighlightImpl>>() {
        });
    }
}
