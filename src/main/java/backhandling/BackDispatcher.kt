/*
 * Callbacks form a stack that is never popped, so the latest one added always wins; peek leaves it
 * in place.
 */
package backhandling

import java.util.ArrayDeque

// Runs the newest callback added on a back press, or the fallback when there is none.
class BackDispatcher(private val fallback: Runnable)
{
  private val callbacks = ArrayDeque<Runnable>()

  fun addCallback(callback: Runnable)
  {
    callbacks.push(callback)
  }

  fun onBackPressed()
  {
    (callbacks.peek() ?: fallback).run()
  }
}
