/*
 * The first match wins, and null matches an entry whose name is null. No match throws
 * NoSuchFieldException naming the enum.
 */
package systemchannel

// The entry of values whose encoded name on the platform channel is value.
internal fun <T : Enum<T>> fromEncodedName(values: Array<T>, value: String?, encodedName: (T) -> String?): T
{
  return values.firstOrNull { encodedName(it) == value } ?: throw NoSuchFieldException("No such " + values[0].javaClass.simpleName + ": " + value)
}
