/*
 * getRootWindowInsets wraps View.getRootWindowInsets, but passes its null through for an
 * unattached view instead of wrapping it.
 */
package viewcompat

import android.view.View

class ViewInsetsApi
{
  companion object
  {
    // The insets dispatched to the view's window, or null while it is not attached.
    @JvmStatic
    fun getRootWindowInsets(view: View): InsetsCompat?
    {
      val insets = view.rootWindowInsets ?: return null
      return InsetsCompat.toInsetsCompat(insets, view)
    }
  }
}
