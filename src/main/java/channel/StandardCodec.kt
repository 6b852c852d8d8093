/*
 * A stateless codec with a private constructor, so INSTANCE is its only instance.
 */
package channel

class StandardCodec private constructor()
{
  companion object
  {
    @JvmField
    val INSTANCE = StandardCodec()
  }
}
