/*
 * Writes a request body onto the codec's sink in HTTP chunked transfer encoding: each nonempty
 * write becomes one chunk, and close appends the final zero-length chunk, detaches the timeout and
 * advances the codec state.
 */
package app.net.sink

import app.net.http1.Http1Codec
import java.io.IOException
import okio.Buffer
import okio.ForwardingTimeout
import okio.Sink
import okio.Timeout

/** A chunk-encoded request body. */
class ChunkedBodySink(
  private val codec: Http1Codec,
) : Sink {
  private val timeout = ForwardingTimeout(codec.sink.timeout())
  private var closed = false

  override fun timeout(): Timeout = timeout

  @Throws(IOException::class)
  override fun write(source: Buffer, byteCount: Long) {
    check(!closed) { "closed" }
    // Skipped because a zero-size chunk would mark the end of the body.
    if (byteCount == 0L) return
    // The chunk header is the size in hex followed by CRLF, so a 26-byte write starts with
    // "1a\r\n".
    codec.sink.writeHexadecimalUnsignedLong(byteCount)
    codec.sink.writeUtf8("\r\n")
    codec.sink.write(source, byteCount)
    codec.sink.writeUtf8("\r\n")
  }

  @Synchronized
  @Throws(IOException::class)
  override fun flush() {
    if (closed) return
    codec.sink.flush()
  }

  @Synchronized
  @Throws(IOException::class)
  override fun close() {
    if (closed) return
    closed = true
    codec.sink.writeUtf8("0\r\n\r\n")
    val oldDelegate = timeout.delegate
    timeout.delegate = Timeout.NONE
    oldDelegate.clearDeadline()
    oldDelegate.clearTimeout()
    // State 3: request body written, response headers can be read next.
    codec.state = 3
  }
}
