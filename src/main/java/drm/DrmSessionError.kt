/*
 * A memberless class that is passed around by reference only.
 */
package drm

class DrmSessionError
