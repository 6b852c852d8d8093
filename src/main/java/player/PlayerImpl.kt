/*
 * Constructing PlayerImpl starts a named playback thread. invalidate lets messages that are
 * already due run, then ends the thread's looper and the thread itself.
 */
package player

import android.os.HandlerThread

class PlayerImpl
{
  @JvmField
  val internalPlayer = InternalPlayer()
}

// Plays on a thread of its own until it is invalidated.
class InternalPlayer
{
  @JvmField
  val playbackThread = HandlerThread("Playback")

  init
  {
    playbackThread.start()
  }

  fun invalidate()
  {
    playbackThread.quitSafely()
  }
}
