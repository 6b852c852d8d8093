/*
 * An empty class with no members; ScannerEvent carries it as options.
 */
package barcode

class BarcodeOptionsInfo
