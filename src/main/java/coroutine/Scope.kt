/*
 * A public cancellation flag that starts false and that Scopes.cancel sets to true.
 */
package coroutine

class Scope
{
  @JvmField
  var cancelled = false
}
