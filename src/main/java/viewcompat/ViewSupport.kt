package viewcompat

import android.view.View
import java.util.WeakHashMap

class ViewSupport
{
  companion object
  {
    @JvmField
    val viewCache = WeakHashMap<View, Any>()
  }
}
