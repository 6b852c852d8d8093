/*
 * Wraps a platform MediaCodec.CryptoInfo that is created with each instance and never replaced.
 */
package decoder

import android.media.MediaCodec

class CryptoInfo
{
  @JvmField
  val frameworkCryptoInfo = MediaCodec.CryptoInfo()
}
