/*
 * Lists the two system sounds by channel name; fromValue throws NoSuchFieldException for any other
 * value, null included.
 */
package systemchannel

enum class SoundKind(val encodedName: String)
{
  CLICK("SystemSoundType.click"),
  ALERT("SystemSoundType.alert");

  companion object
  {
    @JvmStatic
    fun fromValue(value: String?): SoundKind
    {
      return fromEncodedName(values(), value) { it.encodedName }
    }
  }
}
