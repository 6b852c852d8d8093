/*
 * Applies system UI state to one activity's window. restoreSystemUiOverlays replaces the decor
 * view's whole visibility with systemUiFlags, light-bar bits included, while applyStyle changes
 * only the colours it is given and the two light-bar bits.
 */
package pluginstate

import android.app.Activity
import android.view.View
import embedding.BackDelegate
import widget.ChromeStyle

// The platform channel's state for one activity.
class PlatformState(@JvmField val activity: Activity, @JvmField val backDelegate: BackDelegate? = null)
{
  // The decor view's system UI visibility of the last overlays or mode set through the channel.
  @JvmField
  var systemUiFlags = 0

  fun restoreSystemUiOverlays()
  {
    activity.window.decorView.systemUiVisibility = systemUiFlags
  }

  fun applyStyle(style: ChromeStyle)
  {
    val window = activity.window
    if(style.statusBarColor != null)
    {
      window.statusBarColor = style.statusBarColor
    }
    if(style.navigationBarColor != null)
    {
      window.navigationBarColor = style.navigationBarColor
    }
    // Starting from the current visibility keeps bits such as fullscreen that
    // restoreSystemUiOverlays set.
    var flags = window.decorView.systemUiVisibility
    flags = withFlag(flags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, style.statusBarDarkIcons)
    flags = withFlag(flags, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, style.navigationBarDarkIcons)
    window.decorView.systemUiVisibility = flags
  }

  private fun withFlag(flags: Int, flag: Int, set: Boolean?): Int
  {
    // Example: with flags 0, set true returns just flag, set false returns 0, and null returns
    // flags unchanged.
    return when(set)
    {
      true -> flags or flag
      false -> flags and flag.inv()
      null -> flags
    }
  }
}
