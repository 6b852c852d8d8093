/*
 * The lookup runs once, when the companion is initialized. Any Exception leaves null, so callers
 * must check for null before invoking it with a View and two Rects.
 */
package widget

import android.graphics.Rect
import android.view.View
import java.lang.reflect.Method

class ViewUtils
{
  companion object
  {
    // View's hidden computeFitSystemWindows(Rect, Rect), or null where it can't be reached.
    @JvmField
    val computeFitSystemWindowsMethod: Method? = try
    {
      View::class.java.getDeclaredMethod("computeFitSystemWindows", Rect::class.java, Rect::class.java).apply { isAccessible = true }
    }
    catch(e: Exception)
    {
      null
    }
  }
}
