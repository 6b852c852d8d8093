/*
 * execute suspends in client with the stored hosts and options, and returns its answer unchanged.
 */
package pushclient

import com.vk.push.common.AppInfo

class HostRequest(private val client: suspend (List<AppInfo>, Any?) -> Any?, private val hosts: List<AppInfo>, private val options: Any?)
{
  suspend fun execute(): Any?
  {
    return client(hosts, options)
  }
}
