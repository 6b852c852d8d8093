/*
 * Receives the end of some work, with a Throwable that may be null.
 */
package completion

interface CompletionListener
{
  fun onComplete(e: Throwable?)
}
