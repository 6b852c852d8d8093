/*
 * setHandler passes the handler, or null, to the messenger under this channel's name.
 */
package channel

// A named channel on a messenger.
class Channel(private val messenger: Messenger, private val name: String, codec: StandardCodec, taskQueue: Any?)
{
  fun setHandler(handler: CallHandler?)
  {
    messenger.setCallHandler(name, handler)
  }
}
