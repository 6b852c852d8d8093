/*
 * Copies the builder's options once, at construction, so later changes to the builder don't show
 * here.
 */
package barcode

class ScannerEvent(builder: ScannerEventBuilder)
{
  @JvmField
  val options: BarcodeOptionsInfo? = builder.options
}
