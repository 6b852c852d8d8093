/*
 * Wraps an AudioEventDispatcher and exposes it as a field for Java callers.
 */
package audio

class AudioRenderer(@JvmField val eventDispatcher: AudioEventDispatcher)
