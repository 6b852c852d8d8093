/*
 * A call result that can also report that the method isn't implemented.
 */
package systemchannel

import channel.CallResult

interface ChannelReply : CallResult
{
  fun notImplemented()
}
