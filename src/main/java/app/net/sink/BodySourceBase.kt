/*
 * Passes response body reads straight to the codec's source; on an IOException it stops new
 * exchanges on the connection and ends the body before rethrowing.
 */
package app.net.sink

import app.net.http1.Http1Codec
import java.io.IOException
import okio.Buffer
import okio.ForwardingTimeout
import okio.Source
import okio.Timeout

abstract class BodySourceBase(
  protected val codec: Http1Codec,
) : Source {
  protected var closed = false
  private val timeout = ForwardingTimeout(codec.source.timeout())

  override fun timeout(): Timeout = timeout

  override fun read(sink: Buffer, byteCount: Long): Long {
    try {
      return codec.source.read(sink, byteCount)
    } catch (e: IOException) {
      codec.connection.noNewExchanges()
      responseBodyComplete()
      throw e
    }
  }

  /** Moves the codec from state 5 (reading body) to 6 (closed) and detaches the body timeout. */
  fun responseBodyComplete() {
    // Returning here makes repeat calls harmless, so end of body, a failed read and close can each
    // call this.
    if (codec.state == 6) return
    check(codec.state == 5) { "state: ${codec.state}" }
    val oldDelegate = timeout.delegate
    timeout.delegate = Timeout.NONE
    oldDelegate.clearDeadline()
    oldDelegate.clearTimeout()
    codec.state = 6
  }
}
