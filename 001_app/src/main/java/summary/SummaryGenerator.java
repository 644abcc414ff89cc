/*
 * Fetches a book summary off the main thread. generate starts a worker thread that runs request,
 * then posts either the reply body or the failure's message back through a main-looper Handler, so
 * the callback runs on the main thread. request posts a UTF-8 JSON body holding title and author
 * to the URL in a system property. It throws an IOException when that property is absent or the
 * status is anything but 200.
 */
package summary;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the text-generation service for a short summary of a book: a JSON {title, author} posted to the URL of the
 * "evlevo.summaryUrl" setting, whose reply body is the summary. No service is set up by default.
 */
public class SummaryGenerator {

    public static void generate(String title, String author, SummaryCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String summary = request(title, author);
                main.post(() -> callback.onSuccess(summary));
            } catch (IOException | JSONException e) {
                // Only IOException and JSONException are turned into onError; any other exception
                // ends the worker thread without a callback.
                main.post(() -> callback.onError(e.getMessage()));
            }
        }).start();
    }

    private static String request(String title, String author) throws IOException, JSONException {
        String url = System.getProperty("evlevo.summaryUrl");
        if (url == null) {
            throw new IOException("No summary service is set up");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new JSONObject().put("title", title).put("author", author).toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            // The connection is dropped here because the input stream, whose closing would end it,
            // is never opened on this path.
            connection.disconnect();
            throw new IOException("The summary service answered " + code);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies up to 4 KB per read until read returns -1 at the end of the stream.
            for (int read; (read = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, read);
            }
            return body.toString("UTF-8");
        }
    }
}
