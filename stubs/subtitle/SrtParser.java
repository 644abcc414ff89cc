package subtitle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the small SubRip (.srt) subtitle library the video screen's captions use (named only by obfuscated
 * names in the first commit): reads the file's numbered blocks into timed cues.
 */
public final class SrtParser {

    private static final Pattern TIMING = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    /** The cues of an .srt stream in file order; the stream is closed. */
    public static List<SrtCue> parse(InputStream in, Charset charset) throws IOException {
        List<SrtCue> cues = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher timing = TIMING.matcher(line);
                if (!timing.find()) {
                    continue;
                }
                StringBuilder text = new StringBuilder();
                while ((line = reader.readLine()) != null && !line.trim().isEmpty()) {
                    text.append(text.length() > 0 ? "\n" : "").append(line);
                }
                cues.add(new SrtCue(millis(timing, 1), millis(timing, 5), text.toString()));
            }
        }
        return cues;
    }

    private static int millis(Matcher timing, int group) {
        int hours = Integer.parseInt(timing.group(group));
        int minutes = Integer.parseInt(timing.group(group + 1));
        int seconds = Integer.parseInt(timing.group(group + 2));
        return ((hours * 60 + minutes) * 60 + seconds) * 1000 + Integer.parseInt(timing.group(group + 3));
    }
}
