/*
 * A mutable pair of client type and scanner event, both null until set.
 */
package barcode

class LogEventBuilder
{
  @JvmField
  var clientType: ClientType? = null

  @JvmField
  var scannerEvent: ScannerEvent? = null
}
