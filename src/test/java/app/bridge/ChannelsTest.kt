/*
 * Checks the channel plumbing under Robolectric: DartMessenger routing, the handlers
 * PlatformHandler registers, text processing through a faked package manager, and permission
 * answers. Replies are compared as (kind, value) pairs in call order, so any extra or missing
 * answer fails a test.
 */
package app.bridge

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import bridgeutil.ChannelOwner
import channel.Call
import channel.CallHandler
import channel.CallResult
import channel.Channel
import channel.Messenger
import channel.StandardCodec
import engine.DartMessenger
import handlers.CallHandlerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import processtext.ProcessTextHandler

@RunWith(RobolectricTestRunner::class)
class ChannelsTest
{
  // The single answer expected when no handler or method matches.
  private val notImplemented = listOf(Pair("notImplemented", null))

  // Delivers call as if it came from the engine and returns the reply holding its answers.
  private fun send(messenger: DartMessenger, channel: String, call: Call): Reply
  {
    val reply = Reply()
    messenger.handleMessageFromEngine(channel, call, reply)
    return reply
  }

  @Test
  fun dartMessengerHandsCallsToTheirChannel()
  {
    val messenger = DartMessenger()
    val received = ArrayList<Call>()
    Channel(messenger, "app/test", StandardCodec.INSTANCE, null).setHandler(object : CallHandler
    {
      override fun onMethodCall(call: Call, result: CallResult)
      {
        received.add(call)
        // Echoing the arguments shows that the call reached this handler intact.
        result.success(call.arguments)
      }
    })
    val call = Call("echo", "hi")
    assertEquals(listOf(Pair("success", "hi")), send(messenger, "app/test", call).answers)
    // single also fails unless exactly one call arrived, and assertSame shows the same Call object
    // was passed through.
    assertSame(call, received.single())
    // A channel name with nothing registered gets notImplemented.
    assertEquals(notImplemented, send(messenger, "app/none", call).answers)
  }

  @Test
  fun handlerRegistersItsChannels()
  {
    val messenger = DartMessenger()
    // The argument's static type is Messenger here and DartMessenger at the next construction; the
    // test expects a different channel to be registered each time.
    val keyboard = PlatformHandler(messenger as Messenger)
    assertSame(keyboard, (messenger.handlers["flutter/keyboard"] as ChannelOwner).handler)
    assertEquals(notImplemented, send(messenger, "flutter/keyboard", Call("getKeyboardState", null)).answers)
    val sensitive = PlatformHandler(messenger)
    val adapter = messenger.handlers["flutter/sensitivecontent"] as CallHandlerAdapter
    assertSame(sensitive, adapter.handler)
    assertEquals(21, adapter.kind)
    assertEquals(notImplemented, send(messenger, "flutter/sensitivecontent", Call("setContentSensitivity", 1)).answers)
  }

  private fun textActivity(name: String, label: String): ResolveInfo
  {
    val info = ResolveInfo()
    info.activityInfo = ActivityInfo()
    info.activityInfo.packageName = "app.bridge"
    info.activityInfo.name = name
    // loadLabel returns nonLocalizedLabel, which gives the labels that queryTextActions maps class
    // names to.
    info.nonLocalizedLabel = label
    return info
  }

  @Test
  fun processText()
  {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val query = Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
    // The query matches the intent textActivities builds, action plus text/plain type, so the
    // shadow returns these two activities.
    shadowOf(activity.packageManager).addResolveInfoForIntent(query, listOf(textActivity("app.bridge.Upper", "Upper"), textActivity("app.bridge.Lower", "Lower")))
    val processor = ProcessTextHandler(activity)
    val handler = PlatformHandler(ChannelOwner(processor), 17)
    val listed = Reply()
    handler.onMethodCall(Call("ProcessText.queryTextActions", null), listed)
    // Map equality ignores order, so the order in which the activities are listed doesn't matter.
    assertEquals(listOf(Pair("success", mapOf("app.bridge.Upper" to "Upper", "app.bridge.Lower" to "Lower"))), listed.answers)

    val processed = Reply()
    // The arguments are [id, text, readOnly].
    handler.onMethodCall(Call("ProcessText.processTextAction", arrayListOf("app.bridge.Upper", "hello", false)), processed)
    val started = shadowOf(activity).nextStartedActivityForResult
    assertEquals("app.bridge.Upper", started.intent.component!!.className)
    assertEquals("hello", started.intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT))
    // The default is true, so reading false proves the extra was written.
    assertEquals(false, started.intent.getBooleanExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, true))
    // Handing the result straight to the processor, with the request code the start used, answers
    // the reply saved for that code.
    processor.onActivityResult(started.requestCode, Activity.RESULT_OK, Intent().putExtra(Intent.EXTRA_PROCESS_TEXT, "HELLO"))
    assertEquals(listOf(Pair("success", "HELLO")), processed.answers)
  }

  @Test
  fun processTextErrors()
  {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val errors = listOf(Pair("error", "error"))
    val unknown = Reply()
    // An id that no activity has gets the error code "error".
    PlatformHandler(ChannelOwner(ProcessTextHandler(activity)), 17).onMethodCall(Call("ProcessText.processTextAction", arrayListOf("app.bridge.None", "hello", false)), unknown)
    assertEquals(errors, unknown.answers)
    // With no activity, requireActivity throws IllegalStateException; the test expects both
    // methods to answer with the error code "error" instead.
    val noActivity = PlatformHandler(ChannelOwner(ProcessTextHandler(null)), 17)
    for(method in listOf("ProcessText.queryTextActions", "ProcessText.processTextAction"))
    {
      val reply = Reply()
      noActivity.onMethodCall(Call(method, arrayListOf("app.bridge.Upper", "hello", true)), reply)
      assertEquals(errors, reply.answers)
    }
    val other = Reply()
    // An unknown ProcessText method still gets notImplemented.
    noActivity.onMethodCall(Call("ProcessText.cancel", null), other)
    assertEquals(notImplemented, other.answers)
  }

  @Test
  fun permissionAnswers()
  {
    val reply = Reply()
    // One reply collects all three answers, in the order the calls were made.
    val handler = PlatformHandler(reply, 5)
    handler.replyBoolean(true)
    handler.replyBoolean(false)
    handler.onRequestInProgress()
    assertEquals(listOf(Pair("success", true), Pair("success", false), Pair("error", "permissionRequestInProgress")), reply.answers)
  }
}
