/*
 * Looks up a crypto object by algorithm name, throwing the JCE lookup exceptions.
 */
package crypto

import java.security.NoSuchAlgorithmException
import javax.crypto.NoSuchPaddingException

interface JcePolicy
{
  @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
  fun getInstance(algorithm: String): Any?
}
