/*
 * With a null provider, Cipher.getInstance uses the first installed provider that supports the
 * transformation; when a provider is given, it is the only one tried. Lookup failures propagate
 * unchanged.
 */
package crypto

import java.security.NoSuchAlgorithmException
import java.security.Provider
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

// Looks up ciphers, from the given provider when there is one.
class JceEngine
{
  @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
  fun getInstance(algorithm: String, provider: Provider?): Any?
  {
    return if(provider == null) Cipher.getInstance(algorithm) else Cipher.getInstance(algorithm, provider)
  }
}
