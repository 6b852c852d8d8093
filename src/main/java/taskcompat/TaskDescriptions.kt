/*
 * create builds a task description from a primary colour and a label, which may be null.
 */
package taskcompat

import android.app.ActivityManager

class TaskDescriptions
{
  companion object
  {
    // From SDK 28: a task description with no icon resource.
    @JvmStatic
    fun create(color: Int, label: String?): ActivityManager.TaskDescription
    {
      return ActivityManager.TaskDescription(label, 0, color)
    }
  }
}
