/*
 * Delegates all building to impl, which is created from the insets at construction.
 */
package viewcompat

class InsetsCompatBuilder(insets: InsetsCompat)
{
  @JvmField
  val impl = InsetsBuilderImpl(insets)
}
