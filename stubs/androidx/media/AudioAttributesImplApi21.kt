// Stand-in for androidx.media's AudioAttributesImplApi21: keeps the platform's AudioAttributes.
package androidx.media

import android.media.AudioAttributes

/**
 * Holds only the attributes, with none of the library class's getters.
 */
class AudioAttributesImplApi21(@JvmField val audioAttributes: AudioAttributes) : AudioAttributesImpl
