/*
 * Tests two PlatformHandler kinds on views. Kind 3 handles window insets for a DelegateImpl: it
 * sets the action mode view's margins from the insets and shows a status guard view sized and
 * coloured for the status bar. It passes the insets on with the top consumed unless the action
 * mode overlays. Kind 2 performs a SwipeDismissBehavior's dismissal on a view.
 */
package app.bridge

import android.app.Activity
import android.graphics.Insets
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import appcompat.DelegateImpl
import com.google.android.material.behavior.SwipeDismissBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import viewcompat.InsetsCompat

@RunWith(RobolectricTestRunner::class)
class ViewJobsTest
{
  // Left 10, top 50, right 5 and bottom 0, so each margin and guard height below traces to one
  // side.
  private val insets = InsetsCompat(WindowInsets.Builder().setSystemWindowInsets(Insets.of(10, 50, 5, 0)).build())

  // An action mode view in the content frame of an activity whose window lays out behind the status
  // bar, so that the frame lets the insets through.
  private fun delegate(systemUiVisibility: Int, overlay: Boolean = false): DelegateImpl
  {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    activity.window.decorView.systemUiVisibility = systemUiVisibility
    // Runs pending main-thread work so the changed flags and layout are settled before any insets
    // are applied.
    shadowOf(Looper.getMainLooper()).idle()
    val delegate = DelegateImpl()
    delegate.context = activity
    delegate.subDecor = activity.findViewById(android.R.id.content)
    delegate.actionModeView = View(activity)
    delegate.subDecor.addView(delegate.actionModeView, FrameLayout.LayoutParams(100, 20))
    delegate.overlayActionMode = overlay
    return delegate
  }

  // The view passed by default does not fit system windows, unlike the one statusGuard passes, so
  // it does not consume the returned insets.
  private fun apply(delegate: DelegateImpl, view: View = View(delegate.context)) = PlatformHandler(delegate, 3).onApplyWindowInsets(view, insets)

  private fun color(view: View) = (view.background as ColorDrawable).color

  @Test
  fun statusGuard()
  {
    val light = delegate(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    val fitting = View(light.context)
    fitting.fitsSystemWindows = true
    val result = apply(light, fitting)
    val margins = light.actionModeView.layoutParams as ViewGroup.MarginLayoutParams
    assertEquals(listOf(50, 10, 5), listOf(margins.topMargin, margins.leftMargin, margins.rightMargin))
    assertEquals(View.VISIBLE, light.statusGuard.visibility)
    // The guard takes the top inset, 50, as its height. It is white because the light status bar
    // flag is set; without that flag it is black.
    assertEquals(50, light.statusGuard.layoutParams.height)
    assertEquals(0xFFFFFFFF.toInt(), color(light.statusGuard))
    // The fitting view padded itself by the result, whose top the guard consumed, and consumed it.
    assertEquals(listOf(10, 0, 5), listOf(fitting.paddingLeft, fitting.paddingTop, fitting.paddingRight))
    assertEquals(0, result.getSystemWindowInsetLeft())
    // Once the looper has run, applying the same insets again must not request another layout of
    // the action mode view.
    shadowOf(Looper.getMainLooper()).idle()
    apply(light)
    assertFalse(light.actionModeView.isLayoutRequested)

    val dark = delegate(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    // Without overlay, the guard consumes the top inset, giving 0; with overlayActionMode, the 50
    // is passed on.
    assertEquals(0, apply(dark).getSystemWindowInsetTop())
    assertEquals(0xFF000000.toInt(), color(dark.statusGuard))
    val overlay = delegate(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, true)
    assertEquals(50, apply(overlay).getSystemWindowInsetTop())
  }

  @Test
  fun guardHiddenWithoutShownActionMode()
  {
    val delegate = delegate(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    apply(delegate)
    delegate.actionModeView.visibility = View.GONE
    apply(delegate)
    // A gone action mode view takes its top margin back to 0 and hides the guard. Making it
    // visible shows the guard again, and no view at all hides it.
    assertEquals(0, (delegate.actionModeView.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
    assertEquals(View.GONE, delegate.statusGuard.visibility)
    delegate.actionModeView.visibility = View.VISIBLE
    apply(delegate)
    assertEquals(View.VISIBLE, delegate.statusGuard.visibility)
    delegate.actionModeView = null
    apply(delegate)
    assertEquals(View.GONE, delegate.statusGuard.visibility)
  }

  @Test
  fun swipeDismiss()
  {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val dismissed = mutableListOf<View>()
    // direction, layout direction, where the view's left edge ends up
    for((direction, layoutDirection, left) in listOf(Triple(0, View.LAYOUT_DIRECTION_LTR, 100), Triple(0, View.LAYOUT_DIRECTION_RTL, -100), Triple(1, View.LAYOUT_DIRECTION_LTR, -100), Triple(1, View.LAYOUT_DIRECTION_RTL, 100)))
    {
      val view = View(activity)
      view.layoutDirection = layoutDirection
      view.layout(0, 0, 100, 10)
      val behavior = SwipeDismissBehavior<View>()
      behavior.swipeDirection = direction
      behavior.listener = object : SwipeDismissBehavior.OnDismissListener
      {
        override fun onDismiss(view: View)
        {
          dismissed.add(view)
        }
      }
      assertTrue(PlatformHandler(behavior, 2).perform(view))
      assertEquals(view, dismissed.last())
      assertEquals(left, view.left)
      assertEquals(0f, view.alpha)
    }
    val view = View(activity)
    view.layout(0, 0, 100, 10)
    val refusing = object : SwipeDismissBehavior<View>()
    {
      override fun canSwipeDismissView(view: View) = false
    }
    // When the behavior refuses the view, perform answers false and leaves the view at left 0 and
    // alpha 1.
    assertFalse(PlatformHandler(refusing, 2).perform(view))
    assertEquals(listOf(0f, 1f), listOf(view.left.toFloat(), view.alpha))
  }
}
