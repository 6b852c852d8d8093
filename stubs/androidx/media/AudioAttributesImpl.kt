// Stand-in for androidx.media's AudioAttributesImpl: the served library hides the constructor that
// PlatformHandler calls.
package androidx.media

/**
 * Declares none of the library interface's getters, such as getUsage().
 */
interface AudioAttributesImpl
