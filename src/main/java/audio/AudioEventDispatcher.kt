package audio

import android.os.Handler

// Dispatches audio events on handler's thread to listener. Without a handler nothing is dispatched.
class AudioEventDispatcher(@JvmField val handler: Handler?, @JvmField val listener: ((Exception) -> Unit)?)
