package subtitle;

/** Stand-in (see {@link SrtParser}): one subtitle shown from its start to its end time. */
public final class SrtCue {
    private final int startMs;
    private final int endMs;
    private final String text;

    SrtCue(int startMs, int endMs, String text) {
        this.startMs = startMs;
        this.endMs = endMs;
        this.text = text;
    }

    /** -1 when the time is before this cue, 0 while it is shown, 1 after it. */
    public int compare(int timeMs) {
        return timeMs < startMs ? -1 : timeMs >= endMs ? 1 : 0;
    }

    public String text() {
        return text;
    }
}
