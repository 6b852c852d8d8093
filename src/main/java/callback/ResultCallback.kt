/*
 * A two-way callback: a value on success, or a Throwable, possibly null, on failure.
 */
package callback

interface ResultCallback
{
  fun onSuccess(value: Any?)

  fun onFailure(e: Throwable?)
}
