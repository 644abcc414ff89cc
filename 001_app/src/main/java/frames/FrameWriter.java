package frames;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import okio.Buffer;
import io.grpc.okhttp.internal.framed.ErrorCode;
import io.grpc.okhttp.internal.framed.Header;
import io.grpc.okhttp.internal.framed.Settings;

/**
 * Writes frames to the remote peer.
 */
public interface FrameWriter extends Closeable {
  /**
   * Writes the connection preface.
   *
   * @throws IOException if an I/O error occurred
   */
  void connectionPreface() throws IOException;

  void applySettings(Settings settings) throws IOException;

  void ping(boolean ack, int payload1, int payload2) throws IOException;

  /**
   * Tells the peer that this side will stop accepting new streams.
   *
   * @param streamId the last stream ID processed.
   * @param errorCode reason for closing the connection.
   * @param debugData opaque debug data to send.
   */
  void goAway(int streamId, ErrorCode errorCode, byte[] debugData) throws IOException;

  /**
   * Writes all pending data to the underlying transport.
   */
  void flush() throws IOException;

  /**
   * Sends a HEADERS frame to the peer.
   *
   * @param outFinished true to end the stream after the headers.
   * @param inFinished true if the other endpoint may be finished with reading.
   * @param streamId stream ID of the frame.
   * @param associatedStreamId associated stream ID of the frame.
   * @param headerBlock the header entry list.
   * @throws IOException for I/O failures
   */
  void headers(
      boolean outFinished, boolean inFinished, int streamId, int associatedStreamId, List<Header> headerBlock)
      throws IOException;

  void rstStream(int streamId, ErrorCode errorCode) throws IOException;

  /** Writes settings to the peer. */
  void settings(Settings settings) throws IOException;

  void data(boolean outFinished, int streamId, Buffer source, int byteCount)
      throws IOException;

  /**
   * Max bytes to write per outbound data frame.
   */
  int maxDataLength();

  /**
   * Informs the peer that an additional {@code windowSizeIncrement}
   * bytes can be transmitted on {@code streamId}.
   *
   * @param streamId stream ID or connection ID
   * @param windowSizeIncrement additional bytes that can be written.
   */
  void windowUpdate(int streamId, long windowSizeIncrement) throws IOException;
}
