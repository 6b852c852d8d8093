/*
 * UUID_NIL is the UUID whose two 64-bit halves are both zero.
 */
package media

import java.util.UUID

class MediaConstants
{
  companion object
  {
    @JvmField
    val UUID_NIL = UUID(0L, 0L)
  }
}
