/*
 * Tests the PlatformHandler companion helpers for push messages, intents and network transports,
 * and several kinds picked by the constructor's number. Kind 13 asks a HostConfig's function, 14
 * builds a barcode event, 15 and 16 react to failure and completion, 24 appends byte strings to a
 * stack, and 11 and 12 choose their own targets. All checks run synchronously, including the
 * suspend call started with startCoroutine.
 */
package app.bridge

import android.content.Intent
import android.net.NetworkCapabilities
import android.net.Uri
import barcode.BarcodeOptionsInfo
import barcode.ClientType
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.l1_2
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.r0_2
import com.vk.push.common.AppInfo
import completion.CancelledError
import coroutine.Scope
import functions.DataProducer
import java.io.Closeable
import java.util.ArrayDeque
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import pushclient.HostConfig
import rustorepush.PushMessage
import rustorepush.PushNotification
import vkpush.RemoteMessage
import vkpush.RemoteNotification

@RunWith(RobolectricTestRunner::class)
class PushAndDataTest
{
  class Piece(private val size: Int, private val balanced: Boolean = true) : r0_2()
  {
    override fun m() = size

    override fun p() = balanced
  }

  @Test
  fun buildMessage()
  {
    val data = mapOf("k" to "v")
    val notification = RemoteNotification("Title", null, "news", null, "#ff0000", null, "OPEN")
    // Null notification fields become empty strings in the PushNotification, and the data map is
    // carried over unchanged.
    assertEquals(PushMessage("id1", 60, 1000L, "sender", mapOf<String?, String?>("k" to "v"), PushNotification("Title", "", "news", "", "#ff0000", "", "OPEN")), PlatformHandler.buildMessage(RemoteMessage("id1", 60, 1000L, "sender", data, notification)))
    val image = RemoteNotification(null, null, null, Uri.parse("https://example.com/a.png"), null, null, null)
    // The image Uri comes out as its string in imageUrl; a message with no notification gives
    // none.
    assertEquals("https://example.com/a.png", PlatformHandler.buildMessage(RemoteMessage("id2", 0, 0L, null, data, image)).notification!!.imageUrl)
    assertNull(PlatformHandler.buildMessage(RemoteMessage("id3", 0, 0L, null, data, null)).notification)
  }

  @Test
  fun messageId()
  {
    assertEquals("m-7", PlatformHandler.getMessageId(Intent().putExtra("vkpns.analytics_payload.message_id", "m-7")))
    assertNull(PlatformHandler.getMessageId(Intent()))
    assertNull(PlatformHandler.getMessageId(null))
    // Each of the three lookups logs once under this tag, whether or not an id was found.
    assertEquals(3, ShadowLog.getLogsForTag("FlutterRustorePush").size)
  }

  private fun capabilities(internet: Boolean, vararg transports: Int): NetworkCapabilities
  {
    val capabilities = ShadowNetworkCapabilities.newInstance()
    if(internet)
    {
      shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
    transports.forEach { shadowOf(capabilities).addTransportType(it) }
    return capabilities
  }

  @Test
  fun transports()
  {
    // A null capability set, or one without the internet capability, gives none even when a
    // transport is present. wifi is listed before vpn whatever order they were added in, and
    // internet with no transport gives other.
    assertEquals(listOf("none"), PlatformHandler.describeTransports(null))
    assertEquals(listOf("none"), PlatformHandler.describeTransports(capabilities(false, NetworkCapabilities.TRANSPORT_WIFI)))
    assertEquals(listOf("wifi", "vpn"), PlatformHandler.describeTransports(capabilities(true, NetworkCapabilities.TRANSPORT_VPN, NetworkCapabilities.TRANSPORT_WIFI)))
    assertEquals(listOf("other"), PlatformHandler.describeTransports(capabilities(true)))
    assertEquals(listOf("satellite"), PlatformHandler.describeTransports(capabilities(true, NetworkCapabilities.TRANSPORT_SATELLITE)))
  }

  @Test
  fun loadForHostAsksTheClientOnce()
  {
    val asked = ArrayList<Pair<List<AppInfo>, Any?>>()
    val options = Any()
    val handler = PlatformHandler(HostConfig({ hosts, given -> asked.add(Pair(hosts, given)); "hosts" }, options), 13)
    val app = AppInfo()
    var answer: Result<Any?>? = null
    // The continuation stores the result; reading it on the next line needs loadForHost to finish
    // inside startCoroutine.
    suspend { handler.loadForHost(app) }.startCoroutine(Continuation(EmptyCoroutineContext) { answer = it })
    assertEquals("hosts", answer!!.getOrThrow())
    // The single app is passed as a one-element host list together with the options given to
    // HostConfig, and the function is asked only once.
    assertEquals(listOf(Pair(listOf(app), options)), asked)
  }

  @Test
  fun producedEventHoldsClientTypeAndOptions()
  {
    val options = BarcodeOptionsInfo()
    val event = PlatformHandler(options, 14).produceEvent()
    assertEquals(ClientType.TYPE_THICK, event.builder.clientType)
    assertSame(options, event.builder.scannerEvent!!.options)
  }

  @Test
  fun failureClosesAndCancellationCancels()
  {
    var closed = false
    PlatformHandler(Closeable { closed = true }, 15).onFailure(RuntimeException())
    assertTrue(closed)
    val scope = Scope()
    val listener = PlatformHandler(scope, 16)
    // Only a CancelledError cancels the scope; another exception or null leaves it running.
    listener.onComplete(RuntimeException())
    listener.onComplete(null)
    assertEquals(false, scope.cancelled)
    listener.onComplete(CancelledError())
    assertEquals(true, scope.cancelled)
  }

  @Test
  fun appendBytes()
  {
    val ropes = PlatformHandler(24)
    val stack = ropes.target as ArrayDeque<*>
    val large = Piece(100)
    val small = Piece(1)
    ropes.appendBytes(large)
    ropes.appendBytes(small)
    assertEquals(listOf(small, large), stack.toList())

    stack.clear()
    val next = Piece(5)
    // A piece larger than the top one is merged with it, in order, into one l1_2; a smaller one,
    // as above, is pushed on top.
    ropes.appendBytes(small)
    ropes.appendBytes(next)
    val merged = stack.single() as l1_2
    assertEquals(listOf(small, next), listOf(merged.d, merged.X))

    stack.clear()
    // Traced with f0 = 1, 1, 2, 3, 5: left is 3 bytes at depth 2 and meets B(3) = 3, so it is
    // balanced. The outer rope is 4 bytes at depth 3, under B(4) = 5, and is taken apart, leaving
    // last and left as separate entries.
    val left = l1_2(l1_2(Piece(1), Piece(1)), Piece(1))
    val last = Piece(1)
    ropes.appendBytes(l1_2(left, last))
    assertEquals(listOf(last, left), stack.toList())

    assertThrows(IllegalArgumentException::class.java) { ropes.appendBytes(Piece(1, false)) }
  }

  @Test
  fun kindsChooseTheirTarget()
  {
    // Kind 11 gets a HashMap target and kind 12 none; the one-argument constructor for a
    // DataProducer sets kind 1 and keeps the producer as target.
    assertTrue(PlatformHandler(11).target is HashMap<*, *>)
    assertNull(PlatformHandler(12).target)
    val producer = object : DataProducer {}
    val handler = PlatformHandler(producer)
    assertEquals(1, handler.kind)
    assertSame(producer, handler.target)
  }
}
