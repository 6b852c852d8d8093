/*
 * Each mode's flags replace the decor view's whole visibility when PlatformHost.setSystemUiMode
 * applies them.
 */
package systemchannel

import android.view.View

/**
 * The layout flags let content draw behind the bars without hiding them; EDGE_TO_EDGE uses only
 * these.
 */
private const val LAYOUT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
private const val LEAN_BACK_FLAGS = LAYOUT_FLAGS or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN

// flags is the decor view's system UI visibility for the mode.
enum class UiMode(val encodedName: String, val flags: Int)
{
  LEAN_BACK("SystemUiMode.leanBack", LEAN_BACK_FLAGS),
  /**
   * Both immersive modes keep LEAN_BACK's hidden bars and add one immersive bit each.
   */
  IMMERSIVE("SystemUiMode.immersive", LEAN_BACK_FLAGS or View.SYSTEM_UI_FLAG_IMMERSIVE),
  IMMERSIVE_STICKY("SystemUiMode.immersiveSticky", LEAN_BACK_FLAGS or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY),
  EDGE_TO_EDGE("SystemUiMode.edgeToEdge", LAYOUT_FLAGS);

  companion object
  {
    @JvmStatic
    fun fromValue(value: String?): UiMode
    {
      return fromEncodedName(values(), value) { it.encodedName }
    }
  }
}
