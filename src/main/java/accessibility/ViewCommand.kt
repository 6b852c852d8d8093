/*
 * A single operation applied to a given View, answering with a Boolean.
 */
package accessibility

import android.view.View

interface ViewCommand
{
  fun perform(view: View): Boolean
}
