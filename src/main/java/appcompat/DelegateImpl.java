/*
 * A plain mutable holder: public fields and no methods, so callers read and write the context,
 * views, inset rectangles and overlay flag directly.
 */
package appcompat;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

// The state of an activity delegate that the action mode's status guard works on.
public class DelegateImpl
{
  public Context context;
  public View actionModeView;
  public Rect insetsRect;
  public Rect localInsetsRect;
  public ViewGroup subDecor;
  public View statusGuard;
  public boolean overlayActionMode;
}
