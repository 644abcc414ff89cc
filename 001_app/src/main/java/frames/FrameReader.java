package frames;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import okio.BufferedSource;
import okio.ByteString;
import io.grpc.okhttp.internal.framed.ErrorCode;
import io.grpc.okhttp.internal.framed.Header;
import io.grpc.okhttp.internal.framed.HeadersMode;
import io.grpc.okhttp.internal.framed.Settings;

/** Reads connection frames. */
public interface FrameReader extends Closeable {
  /**
   * Reads the next incoming frame and passes it to the handler.
   */
  boolean nextFrame(Handler2 handler) throws IOException;

  /** Receive callbacks for each frame read by {@link #nextFrame(Handler2)}. */
  interface Handler2 {

    /** HTTP header group. */
    void headers(boolean inFinished, boolean outFinished,
        int streamId, int associatedStreamId, List<Header> headerBlock, HeadersMode headersMode);

    void data(boolean inFinished, int streamId, BufferedSource source, int length, int paddingLength)
        throws IOException;

    void rstStream(int streamId, ErrorCode errorCode);

    void settings(boolean clearPrevious, Settings settings);

    void ackSettings();

    void ping(boolean ack, int payload1, int payload2);

    /**
     * The peer tells us to stop creating streams.
     *
     * @param streamId the last stream ID processed.
     * @param debugData opaque debug data.
     */
    void goAway(int streamId, ErrorCode errorCode, ByteString debugData);

    /**
     * Notifies that an additional {@code windowSizeIncrement} bytes can be sent on {@code
     * streamId}.
     *
     * @param streamId stream ID or connection ID
     * @param windowSizeIncrement additional bytes that can be written.
     */
    void windowUpdate(int streamId, long windowSizeIncrement);

    void priority(int streamId, int streamDependency, int x, boolean exclusive);

    void pushPromise(int streamId, int promisedStreamId, List<Header> requestHeaders) throws IOException;
  }
}
