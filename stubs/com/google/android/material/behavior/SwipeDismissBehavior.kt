// Stand-in for material's SwipeDismissBehavior: the served library hides swipeDirection. It holds
// the direction a view is swiped away in, whether a view may be swiped away at all, and who is told
// when one is.
package com.google.android.material.behavior

import android.view.View

open class SwipeDismissBehavior<V : View>
{
  // 0: towards the end of the layout direction, 1: towards its start.
  @JvmField
  var swipeDirection = 0

  @JvmField
  var listener: OnDismissListener? = null

  /**
   * Lacks onDragStateChanged(int), which material's listener also declares.
   */
  interface OnDismissListener
  {
    fun onDismiss(view: View)
  }

  open fun canSwipeDismissView(view: View): Boolean
  {
    return true
  }
}
