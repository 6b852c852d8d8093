/*
 * Receives each Call routed to its channel, together with the result to answer through.
 */
package channel

interface CallHandler
{
  fun onMethodCall(call: Call, result: CallResult)
}
