package pushclient

import com.vk.push.common.AppInfo

// client is the caller's connection to the push host: it answers a request for hosts with options.
class HostConfig(@JvmField val client: suspend (List<AppInfo>, Any?) -> Any?, @JvmField val options: Any?)
