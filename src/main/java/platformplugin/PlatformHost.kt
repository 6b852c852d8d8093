/*
 * Turns decoded platform-channel requests into effects on the state's activity: haptics on its
 * decor view, system UI visibility through PlatformState, and clipboard reads. showOverlays and
 * setSystemUiMode overwrite the same stored flags, so whichever runs later wins, and later
 * restores reapply it.
 */
package platformplugin

import android.content.ClipboardManager
import android.content.Context
import pluginstate.PlatformState
import systemchannel.ClipboardFormat
import systemchannel.HapticKind
import systemchannel.UiMode

// Carries out the platform channel's calls on the state's activity.
class PlatformHost(@JvmField val state: PlatformState)
{
  fun vibrate(kind: HapticKind)
  {
    state.activity.window.decorView.performHapticFeedback(kind.feedbackConstant)
  }

  // overlays: the system UI visibility from ChannelOwner.decodeOverlays.
  fun showOverlays(overlays: Int)
  {
    state.systemUiFlags = overlays
    state.restoreSystemUiOverlays()
  }

  fun setSystemUiMode(mode: UiMode)
  {
    state.systemUiFlags = mode.flags
    state.restoreSystemUiOverlays()
  }

  // The clipboard's text; plain text is the only format.
  fun getClipboardText(format: ClipboardFormat?): CharSequence?
  {
    val clipboard = state.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = clipboard.primaryClip ?: return null
    // Only the first item is read; coerceToText also renders items that hold a URI or an intent as
    // text.
    return clip.getItemAt(0).coerceToText(state.activity)
  }
}
