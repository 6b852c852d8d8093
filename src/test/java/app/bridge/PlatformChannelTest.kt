/*
 * Drives platform channel calls through the handler against a Robolectric activity, then checks
 * their effects on the activity, its window, decor view, clipboard and started intents. The call
 * helper wraps a PlatformState in a PlatformHost and a ChannelOwner, builds a kind 18
 * PlatformHandler, sends one Call and returns the Reply. The reply is read at once, so every
 * answer checked here arrives before onMethodCall returns. JUnit makes a new instance per test, so
 * each test gets its own activity and state. Tests that need a delegate or another activity pass
 * their own PlatformState.
 */
package app.bridge

import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.view.HapticFeedbackConstants
import android.view.View
import backhandling.BackDispatcher
import backhandling.BackDispatcherOwner
import bridgeutil.ChannelOwner
import channel.Call
import embedding.BackHandlingDelegate
import io.flutter.plugin.platform.c_2
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import platformplugin.PlatformHost
import pluginstate.PlatformState

@RunWith(RobolectricTestRunner::class)
class PlatformChannelTest
{
  class BackActivity : Activity(), BackDispatcherOwner
  {
    // The runnable finishes this activity. backNavigation registers a callback first, then expects
    // the activity not to be finishing after a pop.
    val backDispatcher = BackDispatcher(Runnable { finish() })

    override fun backDispatcherOwner() = this

    override fun dispatcher() = backDispatcher
  }

  private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  private val decorView: View = activity.window.decorView
  // Exactly one success answer with a null value; comparing whole lists also catches a call that
  // answers twice.
  private val success = listOf(Pair("success", null))
  private val state = PlatformState(activity)

  // A new handler is built for every call, so anything a later call sees must have been kept in
  // the PlatformState or the activity, not in the handler.
  private fun call(method: String, arguments: Any?, on: PlatformState = state): Reply
  {
    val reply = Reply()
    PlatformHandler(ChannelOwner(PlatformHost(on)), 18).onMethodCall(Call(method, arguments), reply)
    return reply
  }

  private fun names(vararg values: String) = JSONArray(values.toList())

  @Test
  fun preferredOrientationLandscapeLeft()
  {
    val reply = call("SystemChrome.setPreferredOrientations", names("DeviceOrientation.landscapeLeft"))
    assertEquals(0, activity.requestedOrientation)
    assertEquals(success, reply.answers)
  }

  @Test
  fun preferredOrientationMasks()
  {
    // mapOf keeps insertion order and every case runs on the same activity, so each case must
    // overwrite the one before. The empty list follows a case that set 0, so it checks that no
    // preference gives -1 rather than leaving 0.
    val cases = mapOf(names("DeviceOrientation.portraitUp") to 1, names("DeviceOrientation.portraitUp", "DeviceOrientation.portraitDown") to 12, names("DeviceOrientation.landscapeLeft", "DeviceOrientation.portraitUp") to 0, names() to -1)
    for((orientations, expected) in cases)
    {
      call("SystemChrome.setPreferredOrientations", orientations)
      assertEquals(orientations.toString(), expected, activity.requestedOrientation)
    }
  }

  @Test
  fun soundAndHaptics()
  {
    assertEquals(success, call("SystemSound.play", "SystemSoundType.click").answers)
    assertEquals(success, call("HapticFeedback.vibrate", null).answers)
    // Feedback is performed on the decor view, so that view's shadow records it; a null type maps
    // to LONG_PRESS.
    assertEquals(HapticFeedbackConstants.LONG_PRESS, shadowOf(decorView).lastHapticFeedbackPerformed())
    call("HapticFeedback.vibrate", "HapticFeedbackType.heavyImpact")
    assertEquals(HapticFeedbackConstants.CONTEXT_CLICK, shadowOf(decorView).lastHapticFeedbackPerformed())
  }

  @Test
  fun applicationSwitcherDescription()
  {
    call("SystemChrome.setApplicationSwitcherDescription", JSONObject(mapOf("primaryColor" to 2201331, "label" to "Tasks")))
    var description = ReflectionHelpers.getField<ActivityManager.TaskDescription>(activity, "mTaskDescription")
    assertEquals("Tasks", description.label)
    // 2201331 is 0x2196F3, a colour with no alpha byte, and it is stored as 0xFF2196F3. The second
    // call shows that 0 stays 0, so full alpha is not added to every value.
    assertEquals(0xFF2196F3.toInt(), description.primaryColor)
    call("SystemChrome.setApplicationSwitcherDescription", JSONObject(mapOf("primaryColor" to 0, "label" to "Tasks")))
    description = ReflectionHelpers.getField(activity, "mTaskDescription")
    assertEquals(0, description.primaryColor)
  }

  @Test
  fun overlaysModesAndRestore()
  {
    call("SystemChrome.setEnabledSystemUIOverlays", names("SystemUiOverlay.top"))
    // With only the top overlay kept, the navigation bar is hidden; with none, the status bar is
    // hidden too.
    assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decorView.systemUiVisibility)
    call("SystemChrome.setEnabledSystemUIOverlays", names())
    assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN, decorView.systemUiVisibility)
    // Every mode shares the 0x700 bits. leanBack adds 0x6, immersive adds a further 0x800 and
    // immersiveSticky adds 0x1000 in place of it.
    val modes = mapOf("leanBack" to 0x706, "immersive" to 0xF06, "immersiveSticky" to 0x1706, "edgeToEdge" to 0x700)
    for((mode, flags) in modes)
    {
      assertEquals(success, call("SystemChrome.setEnabledSystemUIMode", "SystemUiMode." + mode).answers)
      assertEquals(mode, flags, decorView.systemUiVisibility)
    }
    // The flags are cleared first, so the 0x700 read afterwards was written by restore; it equals
    // the flags of edgeToEdge, the last mode set.
    decorView.systemUiVisibility = 0
    call("SystemChrome.restoreSystemUIOverlays", null)
    assertEquals(0x700, decorView.systemUiVisibility)
  }

  @Test
  fun systemUiChangeListener()
  {
    call("SystemChrome.setSystemUIChangeListener", null)
    // The listener the handler installs is a c_2, and its flag changes during the dispatch with no
    // looper idling.
    val listener = shadowOf(decorView).onSystemUiVisibilityChangeListener as c_2
    decorView.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN)
    assertFalse(listener.overlaysVisible)
  }

  @Test
  fun overlayStyle()
  {
    val style = JSONObject(mapOf("statusBarColor" to 0xFF112233.toInt(), "statusBarIconBrightness" to "Brightness.dark", "systemNavigationBarColor" to 0xFF445566.toInt()))
    assertEquals(success, call("SystemChrome.setSystemUIOverlayStyle", style).answers)
    assertEquals(0xFF112233.toInt(), activity.window.statusBarColor)
    assertEquals(0xFF445566.toInt(), activity.window.navigationBarColor)
    // Brightness.dark for the icons turns the light status bar bit on; only that bit is compared,
    // so other flags in the value don't matter.
    assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
  }

  @Test
  fun backNavigation()
  {
    var handlesBack: Boolean? = null
    val delegate = object : BackHandlingDelegate
    {
      override fun setFrameworkHandlesBack(frameworkHandlesBack: Boolean)
      {
        handlesBack = frameworkHandlesBack
      }
    }
    // With a BackHandlingDelegate in the state, the flag is handed to it. The default state has no
    // delegate, and the call still answers success.
    call("SystemNavigator.setFrameworkHandlesBack", true, PlatformState(activity, delegate))
    assertEquals(true, handlesBack)
    assertEquals(success, call("SystemNavigator.setFrameworkHandlesBack", true).answers)

    val owner = Robolectric.buildActivity(BackActivity::class.java).setup().get()
    var popped = false
    owner.backDispatcher.addCallback(Runnable { popped = true })
    // For a BackDispatcherOwner, pop goes to its dispatcher, where the added callback runs instead
    // of the finishing runnable. A plain activity is finished.
    call("SystemNavigator.pop", null, PlatformState(owner))
    assertTrue(popped)
    assertFalse(owner.isFinishing)
    call("SystemNavigator.pop", null)
    assertTrue(activity.isFinishing)
  }

  @Test
  fun clipboard()
  {
    assertEquals(success, call("Clipboard.getData", "text/plain").answers)
    // The clipboard starts empty: getData answers success with null and hasStrings answers false.
    // JSONObject has no value equality, so answers are compared by their JSON text.
    assertEquals(JSONObject(mapOf("value" to false)).toString(), call("Clipboard.hasStrings", null).answers[0].second.toString())
    call("Clipboard.setData", JSONObject(mapOf("text" to "hello")))
    assertEquals(JSONObject(mapOf("text" to "hello")).toString(), call("Clipboard.getData", "text/plain").answers[0].second.toString())
    assertEquals(JSONObject(mapOf("value" to true)).toString(), call("Clipboard.hasStrings", null).answers[0].second.toString())
  }

  @Test
  fun share()
  {
    call("Share.invoke", "hello")
    val chooser = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    assertEquals(Intent.ACTION_SEND, send.action)
    assertEquals("text/plain", send.type)
    assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT))
  }

  @Test
  fun errorsAndUnknownCalls()
  {
    val error = Pair("error", "error")
    // Names outside the known ones, and a MIME type other than text/plain, all answer an error
    // with the code "error".
    assertEquals(error, call("SystemSound.play", "SystemSoundType.bell").answers[0])
    assertEquals(error, call("SystemChrome.setPreferredOrientations", names("DeviceOrientation.up")).answers[0])
    assertEquals(error, call("SystemChrome.setEnabledSystemUIOverlays", names("SystemUiOverlay.side")).answers[0])
    assertEquals(error, call("SystemChrome.setSystemUIOverlayStyle", JSONObject(mapOf("statusBarIconBrightness" to "Brightness.dim"))).answers[0])
    assertEquals(error, call("Clipboard.getData", "text/html").answers[0])
    assertEquals(listOf(Pair("notImplemented", null)), call("Clipboard.clear", null).answers)
    val reply = Reply()
    // With no host in the ChannelOwner, the handler answers nothing at all, not even an error.
    PlatformHandler(ChannelOwner(null), 18).onMethodCall(Call("SystemSound.play", "SystemSoundType.click"), reply)
    assertEquals(emptyList<Any>(), reply.answers)
  }
}
