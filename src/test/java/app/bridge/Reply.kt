/*
 * Appends every answer to answers in call order, so a test can tell one answer from several or
 * none; error keeps only the code.
 */
package app.bridge

import systemchannel.ChannelReply

// Records how a channel call was answered: "success", "error" or "notImplemented", with its value.
class Reply : ChannelReply
{
  val answers = ArrayList<Pair<String, Any?>>()

  override fun success(result: Any?)
  {
    answers.add(Pair("success", result))
  }

  override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
  {
    answers.add(Pair("error", errorCode))
  }

  override fun notImplemented()
  {
    answers.add(Pair("notImplemented", null))
  }
}
