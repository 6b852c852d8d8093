/*
 * Plain push message fields; unlike PushMessage, its data keys and values are non-null.
 */
package vkpush

class RemoteMessage(@JvmField val messageId: String?, @JvmField val ttl: Int, @JvmField val sentTime: Long, @JvmField val from: String?, @JvmField val data: Map<String, String>, @JvmField val notification: RemoteNotification?)
