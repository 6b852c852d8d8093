/*
 * Another name for java.util.concurrent.CancellationException, so catching either one catches the
 * same exceptions.
 */
package completion

typealias CancelledError = java.util.concurrent.CancellationException
