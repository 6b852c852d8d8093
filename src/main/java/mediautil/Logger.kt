/*
 * Writes an ERROR-level android.util.Log entry that includes the throwable when one is given.
 */
package mediautil

import android.util.Log

class Logger
{
  companion object
  {
    @JvmStatic
    fun error(tag: String, message: String, throwable: Throwable?)
    {
      Log.e(tag, message, throwable)
    }
  }
}
