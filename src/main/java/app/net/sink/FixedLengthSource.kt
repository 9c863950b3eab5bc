/*
 * Reads a response body whose length is known in advance, counting down the bytes still expected
 * and ending the body when the count reaches zero; an early end of stream is a protocol error.
 */
package app.net.sink

import app.net.http1.Http1Codec
import app.ui.compose.SharedHelpers
import okio.Buffer
import java.net.ProtocolException
import java.util.concurrent.TimeUnit

/** An HTTP body with a fixed length specified in advance. */
class FixedLengthSource(
  codec: Http1Codec,
  private var bytesRemaining: Long,
) : BodySourceBase(codec) {

  init {
    // An empty body is complete before any read.
    if (bytesRemaining == 0L) {
      responseBodyComplete()
    }
  }

  override fun read(sink: Buffer, byteCount: Long): Long {
    require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
    check(!closed) { "closed" }
    if (bytesRemaining == 0L) return -1

    // Caps the read at what remains, so with 10 bytes left a request for 8192 reads at most 10.
    val read = super.read(sink, minOf(bytesRemaining, byteCount))
    if (read == -1L) {
      codec.connection.noNewExchanges()
      val e = ProtocolException("unexpected end of stream")
      responseBodyComplete()
      throw e
    }

    bytesRemaining -= read
    if (bytesRemaining == 0L) {
      responseBodyComplete()
    }
    return read
  }

  override fun close() {
    if (closed) return

    if (bytesRemaining != 0L && !SharedHelpers.discard(this, TimeUnit.MILLISECONDS)) {
      codec.connection.noNewExchanges()
      responseBodyComplete()
    }
    closed = true
  }
}
