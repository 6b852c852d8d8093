/*
 * Drives PlatformHandler over media objects under Robolectric: a one-segment index, codec buffers,
 * audio attributes, audio sink errors, player release, cipher lookup and DRM answers. Each test
 * builds a real or shadowed object, wraps it, and asserts only what comes back or what the
 * platform records.
 */
package app.bridge

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.media.AudioAttributesImplApi21
import audio.AudioEventDispatcher
import audio.AudioRenderer
import crypto.JceEngine
import dashmanifest.RangedUri
import decoder.CryptoInfo
import drm.DrmSessionError
import java.security.NoSuchAlgorithmException
import java.util.UUID
import javax.crypto.Cipher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaCodec
import player.PlayerImpl

@RunWith(RobolectricTestRunner::class)
class MediaJobsTest
{
  @Test
  fun singleSegmentIndex()
  {
    val uri = RangedUri()
    val index = PlatformHandler(uri, 4)
    // Read the lists pairwise: 1 segment in a 5000 µs period, 1 of them available, first and first
    // available number 0, time 4000 falls in segment 0, which lasts the full 5000 and starts at 0,
    // and segment 3 also starts at 0.
    assertEquals(listOf(1L, 1L, 0L, 0L, 0L, 5000L, 0L, -9223372036854775807L), listOf(index.getSegmentCount(5000), index.getAvailableSegmentCount(5000, 9), index.getFirstSegmentNum(), index.getFirstAvailableSegmentNum(5000, 9), index.getSegmentNum(4000, 5000), index.getDurationUs(0, 5000), index.getTimeUs(3), index.getNextSegmentAvailableTimeUs(5000, 9)))
    assertTrue(index.isExplicit())
    // Any segment number returns the same uri instance.
    assertSame(uri, index.getSegmentUrl(7))
  }

  @Test
  fun codecBuffers()
  {
    // Registers a fake AAC decoder with buffer sizes of 64 whose callback copies input to output
    // unchanged.
    ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, ShadowMediaCodec.CodecConfig(64, 64) { input, output -> output.put(input) })
    val codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
    codec.configure(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2), null, null, 0)
    codec.start()
    val enqueuer = PlatformHandler(codec, 6)
    enqueuer.start()
    enqueuer.setParameters(Bundle())
    val input = codec.dequeueInputBuffer(0)
    codec.getInputBuffer(input)!!.put(ByteArray(8))
    enqueuer.queueInputBuffer(input, 8, 0, 1234L)
    val info = MediaCodec.BufferInfo()
    // Negative results are try-again or info codes, so the loop spins until a real output index
    // appears.
    while(codec.dequeueOutputBuffer(info, 0) < 0)
    {
    }
    assertEquals(8, info.size)
    // The size and presentation time show that queueInputBuffer passed its arguments in the right
    // order.
    assertEquals(1234L, info.presentationTimeUs)
    // Robolectric's codec takes secure buffers without recording them.
    enqueuer.queueSecureInputBuffer(codec.dequeueInputBuffer(0), CryptoInfo(), 0L, 0)
    enqueuer.flush()
    enqueuer.shutdown()
  }

  @Test
  fun audioAttributes()
  {
    val attributes = PlatformHandler(0)
    // The test expects usage 16 to come out as 12, while usage 1 and content type 2 below pass
    // through unchanged.
    assertEquals(12, (attributes.setUsage2(16).toAudioAttributesImpl() as AudioAttributesImplApi21).audioAttributes.usage)
    val built = (attributes.setUsage2(1).setContentType(2).toAudioAttributesImpl() as AudioAttributesImplApi21).audioAttributes
    assertEquals(listOf(1, 2), listOf(built.usage, built.contentType))
  }

  @Test
  fun audioSinkErrors()
  {
    val heard = ArrayList<Exception>()
    val error = RuntimeException("sink")
    PlatformHandler(AudioRenderer(AudioEventDispatcher(null) { heard.add(it) }), 7).onAudioSinkError(error)
    // idle runs whatever was posted to the main looper, so any posted delivery has arrived by the
    // next assertion.
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(emptyList<Exception>(), heard)
    PlatformHandler(AudioRenderer(AudioEventDispatcher(Handler(Looper.getMainLooper())) { heard.add(it) }), 7).onAudioSinkError(error)
    shadowOf(Looper.getMainLooper()).idle()
    // heard is shared, so this shows exactly one delivery across both calls.
    assertEquals(listOf(error), heard)
    val logs = ShadowLog.getLogsForTag("MediaCodecAudioRenderer")
    // One ERROR log is expected per call, with or without a handler.
    assertEquals(listOf(Log.ERROR, Log.ERROR), logs.map { it.type })
    assertSame(error, logs[0].throwable)
  }

  @Test
  fun releaseEndsPlaybackThread()
  {
    val player = PlayerImpl()
    PlatformHandler(player, 8).release()
    // join waits up to 5 s so the check doesn't race the thread's exit.
    player.internalPlayer.playbackThread.join(5000)
    assertFalse(player.internalPlayer.playbackThread.isAlive)
  }

  @Test
  fun cipherLookup()
  {
    val policy = PlatformHandler(JceEngine(), 9)
    assertEquals("AES/CBC/PKCS5Padding", (policy.getInstance("AES/CBC/PKCS5Padding") as Cipher).algorithm)
    // Lookup errors from Cipher.getInstance reach the caller unchanged.
    assertThrows(NoSuchAlgorithmException::class.java) { policy.getInstance("NOPE/CBC/PKCS5Padding") }
  }

  @Test
  fun drmAnswers()
  {
    val error = DrmSessionError()
    val drm = PlatformHandler(error, 10)
    assertSame(error, drm.getFormatInfo())
    assertNull(drm.getCodecInfo())
    // The UUID with both halves zero, the same value MediaConstants.UUID_NIL holds.
    assertEquals(UUID(0, 0), drm.getDrmUuid())
    assertFalse(drm.isSupported("video/avc"))
    assertEquals(1, drm.defaultValue())
  }
}
