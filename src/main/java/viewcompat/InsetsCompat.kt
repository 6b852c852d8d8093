/*
 * Each getter reads the wrapped WindowInsets directly, and toWindowInsets returns that same
 * object. ViewInsetsApi and InsetsBuilderImpl produce instances of it.
 */
package viewcompat

import android.view.View
import android.view.WindowInsets

// A wrapper of the platform's window insets.
class InsetsCompat(private val insets: WindowInsets)
{
  fun getSystemWindowInsetLeft(): Int
  {
    return insets.systemWindowInsetLeft
  }

  fun getSystemWindowInsetTop(): Int
  {
    return insets.systemWindowInsetTop
  }

  fun getSystemWindowInsetRight(): Int
  {
    return insets.systemWindowInsetRight
  }

  fun getSystemWindowInsetBottom(): Int
  {
    return insets.systemWindowInsetBottom
  }

  fun toWindowInsets(): WindowInsets
  {
    return insets
  }

  companion object
  {
    @JvmStatic
    fun toInsetsCompat(insets: WindowInsets, view: View?): InsetsCompat
    {
      return InsetsCompat(insets)
    }
  }
}
