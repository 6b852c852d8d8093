/*
 * Maps the channel's haptic names to the View feedback constants played for them. STANDARD's
 * encoded name is null, so fromValue(null) gives STANDARD and LONG_PRESS.
 * "HapticFeedbackType.heavyImpact" gives CONTEXT_CLICK, and an unknown name throws
 * NoSuchFieldException.
 */
package systemchannel

import android.view.HapticFeedbackConstants

// feedbackConstant is what View.performHapticFeedback plays for the kind.
enum class HapticKind(val encodedName: String?, val feedbackConstant: Int)
{
  STANDARD(null, HapticFeedbackConstants.LONG_PRESS),
  LIGHT_IMPACT("HapticFeedbackType.lightImpact", HapticFeedbackConstants.VIRTUAL_KEY),
  MEDIUM_IMPACT("HapticFeedbackType.mediumImpact", HapticFeedbackConstants.KEYBOARD_TAP),
  HEAVY_IMPACT("HapticFeedbackType.heavyImpact", HapticFeedbackConstants.CONTEXT_CLICK),
  SELECTION_CLICK("HapticFeedbackType.selectionClick", HapticFeedbackConstants.CLOCK_TICK);

  companion object
  {
    @JvmStatic
    fun fromValue(value: String?): HapticKind
    {
      return fromEncodedName(values(), value) { it.encodedName }
    }
  }
}
