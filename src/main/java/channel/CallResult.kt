/*
 * Collects the answer to one call: a success value, or an error code with an optional message and
 * details.
 */
package channel

interface CallResult
{
  fun success(result: Any?)

  fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
}
