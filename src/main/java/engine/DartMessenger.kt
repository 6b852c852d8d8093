/*
 * Stores at most one handler per channel name: a new registration replaces the old one, and null
 * removes it. A call for a name with no handler is answered notImplemented rather than dropped.
 */
package engine

import channel.Call
import channel.CallHandler
import channel.Messenger
import systemchannel.ChannelReply

// Keeps the handler of each channel and hands it the calls that come from the engine.
class DartMessenger : Messenger
{
  @JvmField
  val handlers = HashMap<String, CallHandler>()

  override fun setCallHandler(channel: String, handler: CallHandler?)
  {
    if(handler == null)
    {
      handlers.remove(channel)
    }
    else
    {
      handlers[channel] = handler
    }
  }

  fun handleMessageFromEngine(channel: String, call: Call, reply: ChannelReply)
  {
    val handler = handlers[channel]
    if(handler == null)
    {
      reply.notImplemented()
    }
    else
    {
      handler.onMethodCall(call, reply)
    }
  }
}
