/*
 * Ignores both the call and its kind; handler and kind are only held as fields. The result must be
 * a ChannelReply, or the cast throws ClassCastException.
 */
package handlers

import channel.Call
import channel.CallHandler
import channel.CallResult
import systemchannel.ChannelReply

// Adapts handler to a channel. No method of the channels it serves is defined, so every call is
// answered notImplemented.
class CallHandlerAdapter(@JvmField val handler: Any?, @JvmField val kind: Int) : CallHandler
{
  override fun onMethodCall(call: Call, result: CallResult)
  {
    (result as ChannelReply).notImplemented()
  }
}
