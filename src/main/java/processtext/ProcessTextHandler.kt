/*
 * Finds the activities that accept ACTION_PROCESS_TEXT for plain text, keyed by class name, and
 * rebuilds that list on every call. processTextAction saves the reply under a new request code
 * before starting the chosen activity, and that reply is answered only when onActivityResult gets
 * the same code back. Without an activity, both public calls throw IllegalStateException.
 */
package processtext

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import systemchannel.ChannelReply

// Lists the activities that process text and runs one of them on a text, answering with its result.
class ProcessTextHandler(private val activity: Activity?)
{
  private val pendingReplies = HashMap<Int, ChannelReply>()
  /**
   * Codes count up from 1, one per started activity, so pending replies don't collide.
   */
  private var nextRequestCode = 1

  // Each activity's id (its class name) to its label.
  fun queryTextActions(): Map<String, String>
  {
    val packageManager = requireActivity().packageManager
    return textActivities(packageManager).mapValues { it.value.loadLabel(packageManager).toString() }
  }

  fun processTextAction(id: String?, text: String?, readOnly: Boolean, reply: ChannelReply)
  {
    val activity = requireActivity()
    // A null or unknown id finds nothing and is answered with an error; no activity is started.
    val info = textActivities(activity.packageManager)[id]
    if(info == null)
    {
      reply.error("error", "No text processing activity: " + id, null)
      return
    }
    val intent = Intent(Intent.ACTION_PROCESS_TEXT)
    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name)
    intent.setType("text/plain")
    intent.putExtra(Intent.EXTRA_PROCESS_TEXT, text)
    intent.putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, readOnly)
    val requestCode = nextRequestCode++
    pendingReplies[requestCode] = reply
    activity.startActivityForResult(intent, requestCode)
  }

  // The activity hands each result it gets here; true when it answered a processTextAction.
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
  {
    // remove answers each reply only once; a repeated or unknown code returns false.
    val reply = pendingReplies.remove(requestCode) ?: return false
    // Any result code but RESULT_OK, or a result without the text extra, answers success with
    // null.
    reply.success(if(resultCode == Activity.RESULT_OK) data?.getStringExtra(Intent.EXTRA_PROCESS_TEXT) else null)
    return true
  }

  private fun requireActivity(): Activity
  {
    return activity ?: throw IllegalStateException("Text processing needs an activity")
  }

  private fun textActivities(packageManager: PackageManager): Map<String, ResolveInfo>
  {
    val intent = Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
    // If two activities share a class name, associateBy keeps the last one.
    return packageManager.queryIntentActivities(intent, 0).associateBy { it.activityInfo.name }
  }
}
