/*
 * A push message compared by value; its data keys and values may be null.
 */
package rustorepush

data class PushMessage(val messageId: String?, val ttl: Int, val sentTime: Long, val from: String?, val data: Map<String?, String?>, val notification: PushNotification?)
