/*
 * fromValue maps "text/plain" to PLAIN_TEXT and throws NoSuchFieldException for any other string,
 * null included.
 */
package systemchannel

enum class ClipboardFormat(val encodedName: String)
{
  PLAIN_TEXT("text/plain");

  companion object
  {
    @JvmStatic
    fun fromValue(value: String?): ClipboardFormat
    {
      return fromEncodedName(values(), value) { it.encodedName }
    }
  }
}
