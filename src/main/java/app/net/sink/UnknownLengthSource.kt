package app.net.sink

import app.net.http1.Http1Codec
import okio.Buffer

/** An HTTP body that ends when the underlying stream is exhausted. */
class UnknownLengthSource(
  codec: Http1Codec,
) : BodySourceBase(codec) {
  private var eof = false

  override fun close() {
    if (closed) return

    // Closing before EOF still moves the codec out of state 5.
    if (!eof) {
      responseBodyComplete()
    }
    closed = true
  }

  override fun read(sink: Buffer, byteCount: Long): Long {
    require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
    check(!closed) { "closed" }
    // Reads after EOF keep returning -1 without touching the source.
    if (eof) return -1L

    val read = super.read(sink, byteCount)
    if (read == -1L) {
      eof = true

      responseBodyComplete() // The server has sent all of the response body.
      return -1L
    }

    return read
  }
}
