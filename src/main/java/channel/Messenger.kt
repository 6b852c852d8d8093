/*
 * DartMessenger implements it and drops a channel's handler when given null.
 */
package channel

// Carries the calls of named channels; a channel registers its handler here.
interface Messenger
{
  fun setCallHandler(channel: String, handler: CallHandler?)
}
