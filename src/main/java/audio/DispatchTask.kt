/*
 * Only kind 4 acts: its payload must be a non-null Exception, and it goes to the listener when one
 * is set.
 */
package audio

// Delivers one event of the given kind to the dispatcher's listener. Kind 4 is an audio sink error.
class DispatchTask(private val dispatcher: AudioEventDispatcher, private val payload: Any?, private val kind: Int) : Runnable
{
  override fun run()
  {
    if(kind == 4)
    {
      dispatcher.listener?.invoke(payload as Exception)
    }
  }
}
