/*
 * A mutable options holder that ScannerEvent reads once, when it is constructed.
 */
package barcode

class ScannerEventBuilder
{
  @JvmField
  var options: BarcodeOptionsInfo? = null
}
