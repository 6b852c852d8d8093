/*
 * Gives access to the owner itself and to its BackDispatcher.
 */
package backhandling

// Implemented by an activity that routes back presses through a BackDispatcher.
interface BackDispatcherOwner
{
  fun backDispatcherOwner(): BackDispatcherOwner

  fun dispatcher(): BackDispatcher
}
