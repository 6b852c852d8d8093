// Stand-in for the Flutter embedding's system UI listener, which is not served. Where the embedding
// tells the framework whether the system bars show, this keeps that answer.
package io.flutter.plugin.platform

import android.view.View
import pluginstate.PlatformState

class c_2(@JvmField val state: PlatformState, @JvmField val view: View) : View.OnSystemUiVisibilityChangeListener
{
  @JvmField
  var overlaysVisible = true

  override fun onSystemUiVisibilityChange(visibility: Int)
  {
    // Set at once here, where Flutter's listener first posts to the view.
    overlaysVisible = (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0
  }
}
