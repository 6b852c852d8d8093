package app.bridge

import android.app.Activity
import bridgeutil.ChannelOwner
import channel.Call
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import platformplugin.PlatformHost
import pluginstate.PlatformState

@RunWith(RobolectricTestRunner::class)
class PlatformChannelTest
{
  private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  private val handler = PlatformHandler(ChannelOwner(PlatformHost(PlatformState(activity))), 18)

  private fun call(method: String, arguments: Any?): Reply
  {
    val reply = Reply()
    handler.onMethodCall(Call(method, arguments), reply)
    return reply
  }

  @Test
  fun preferredOrientationLandscapeLeft()
  {
    val reply = call("SystemChrome.setPreferredOrientations", JSONArray(listOf("DeviceOrientation.landscapeLeft")))
    assertEquals(0, activity.requestedOrientation)
    assertEquals(listOf(Pair("success", null)), reply.answers)
  }
}
