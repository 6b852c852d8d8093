/*
 * Decodes the platform channel's JSON arguments into system UI values, and can itself be
 * registered as a channel handler. decodeOverlays yields the visibility that
 * PlatformHost.showOverlays stores and applies, and decodeChromeStyle yields the ChromeStyle that
 * PlatformState.applyStyle writes. Unknown names throw NoSuchFieldException, and org.json throws
 * JSONException on values it can't read.
 */
package bridgeutil

import android.view.View
import channel.Call
import channel.CallHandler
import channel.CallResult
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import systemchannel.ChannelReply
import widget.ChromeStyle

// Owns the handler of a channel. Registered on a channel itself, it answers notImplemented: no
// method of the channels it is registered on is defined.
class ChannelOwner(@JvmField val handler: Any?) : CallHandler
{
  // result must be a ChannelReply, or the cast throws ClassCastException; the call is never read.
  override fun onMethodCall(call: Call, result: CallResult)
  {
    (result as ChannelReply).notImplemented()
  }

  companion object
  {
    // The decor view's system UI visibility that shows the listed bars and hides the others.
    @JvmStatic
    @Throws(JSONException::class, NoSuchFieldException::class)
    fun decodeOverlays(owner: ChannelOwner, overlays: JSONArray?): Int
    {
      // Both bars start hidden and each listed overlay clears its hide bit, so null or empty input
      // keeps both hidden and a repeated name is harmless. Example: ["SystemUiOverlay.top"] leaves
      // only HIDE_NAVIGATION, so the status bar shows and the navigation bar stays hidden.
      var flags = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
      for(index in 0 until (overlays?.length() ?: 0))
      {
        flags = when(val name = overlays!!.getString(index))
        {
          "SystemUiOverlay.top" -> flags and View.SYSTEM_UI_FLAG_FULLSCREEN.inv()
          "SystemUiOverlay.bottom" -> flags and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv()
          else -> throw NoSuchFieldException("No such SystemUiOverlay: " + name)
        }
      }
      return flags
    }

    @JvmStatic
    @Throws(JSONException::class, NoSuchFieldException::class)
    fun decodeChromeStyle(owner: ChannelOwner, style: JSONObject?): ChromeStyle
    {
      // A null style decodes as an empty object, so all four values come out null.
      val values = style ?: JSONObject()
      return ChromeStyle(decodeColor(values, "statusBarColor"), decodeDarkIcons(values, "statusBarIconBrightness"), decodeColor(values, "systemNavigationBarColor"), decodeDarkIcons(values, "systemNavigationBarIconBrightness"))
    }

    private fun decodeColor(values: JSONObject, key: String): Int?
    {
      return if(values.isNull(key)) null else values.getInt(key)
    }

    // "Brightness.dark" asks for dark icons, "Brightness.light" for light ones.
    private fun decodeDarkIcons(values: JSONObject, key: String): Boolean?
    {
      if(values.isNull(key))
      {
        return null
      }
      return when(val brightness = values.getString(key))
      {
        "Brightness.dark" -> true
        "Brightness.light" -> false
        else -> throw NoSuchFieldException("No such Brightness: " + brightness)
      }
    }
  }
}
