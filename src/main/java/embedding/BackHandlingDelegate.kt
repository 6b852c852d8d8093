/*
 * A back delegate that can be told whether the framework handles back presses.
 */
package embedding

interface BackHandlingDelegate : BackDelegate
{
  fun setFrameworkHandlesBack(frameworkHandlesBack: Boolean)
}
