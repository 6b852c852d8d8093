/*
 * The two client kinds that LogEventBuilder.clientType can record, or null.
 */
package barcode

enum class ClientType
{
  TYPE_THICK,
  TYPE_THIN
}
