/*
 * Lists the four device orientations by their channel names. fromValue needs an exact match and
 * throws NoSuchFieldException for anything else, null included.
 */
package systemchannel

enum class Orientation(val encodedName: String)
{
  PORTRAIT_UP("DeviceOrientation.portraitUp"),
  PORTRAIT_DOWN("DeviceOrientation.portraitDown"),
  LANDSCAPE_LEFT("DeviceOrientation.landscapeLeft"),
  LANDSCAPE_RIGHT("DeviceOrientation.landscapeRight");

  companion object
  {
    @JvmStatic
    fun fromValue(value: String?): Orientation
    {
      return fromEncodedName(values(), value) { it.encodedName }
    }
  }
}
