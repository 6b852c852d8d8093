/*
 * Plain notification fields, all nullable; the image is a Uri rather than a string.
 */
package vkpush

import android.net.Uri

class RemoteNotification(@JvmField val title: String?, @JvmField val body: String?, @JvmField val channelId: String?, @JvmField val imageUrl: Uri?, @JvmField val color: String?, @JvmField val icon: String?, @JvmField val clickAction: String?)
