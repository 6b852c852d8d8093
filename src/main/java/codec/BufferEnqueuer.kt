/*
 * Queues codec input buffers by index, either plain or with CryptoInfo; the two queue methods take
 * flags and presentation time in opposite orders.
 */
package codec

import android.os.Bundle
import decoder.CryptoInfo

interface BufferEnqueuer
{
  fun queueSecureInputBuffer(index: Int, cryptoInfo: CryptoInfo, presentationTimeUs: Long, flags: Int)

  fun queueInputBuffer(index: Int, size: Int, flags: Int, presentationTimeUs: Long)

  fun flush()

  fun setParameters(bundle: Bundle)

  fun shutdown()

  fun start()
}
