/*
 * Pairs a LogEventBuilder with an integer code, both exposed as fields.
 */
package eventlog

import barcode.LogEventBuilder

class LoggedEvent(@JvmField val builder: LogEventBuilder, @JvmField val code: Int)
