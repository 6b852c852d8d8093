package channel

// A named channel on a messenger. The codec and task queue are kept for the messenger's use.
class Channel(private val messenger: Messenger, private val name: String, @JvmField val codec: StandardCodec, @JvmField val taskQueue: Any?)
{
  fun setHandler(handler: CallHandler?)
  {
    messenger.setCallHandler(name, handler)
  }
}
