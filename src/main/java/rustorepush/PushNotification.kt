/*
 * A push notification compared by value; unlike RemoteNotification, every field is non-null.
 */
package rustorepush

data class PushNotification(val title: String, val body: String, val channelId: String, val imageUrl: String, val color: String, val icon: String, val clickAction: String)
