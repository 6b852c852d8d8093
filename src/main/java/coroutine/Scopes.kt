/*
 * cancel only sets the scope's flag; it stops no running work itself.
 */
package coroutine

class Scopes
{
  companion object
  {
    @JvmStatic
    fun cancel(scope: Scope)
    {
      scope.cancelled = true
    }
  }
}
