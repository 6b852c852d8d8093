/*
 * A memberless class with no state or behaviour of its own.
 */
package drm

class DrmEventDispatcher
