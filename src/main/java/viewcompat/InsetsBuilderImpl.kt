/*
 * WindowInsets.Builder copies the given insets, so setSystemWindowInsets changes only the copy,
 * and each build wraps a fresh result.
 */
package viewcompat

import android.graphics.Insets
import android.view.WindowInsets

// Builds insets that start as a copy of the given ones.
class InsetsBuilderImpl(insets: InsetsCompat)
{
  private val builder = WindowInsets.Builder(insets.toWindowInsets())

  fun setSystemWindowInsets(values: Insets)
  {
    builder.setSystemWindowInsets(values)
  }

  fun build(): InsetsCompat
  {
    return InsetsCompat(builder.build())
  }
}
