/*
 * Produces a LoggedEvent on request; implementations choose its builder and code.
 */
package barcode

import eventlog.LoggedEvent

interface LogEventProducer
{
  fun produceEvent(): LoggedEvent
}
