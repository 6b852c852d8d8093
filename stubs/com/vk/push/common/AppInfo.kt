// Stand-in for the push SDK's AppInfo, which is not served: a push host's application.
package com.vk.push.common

class AppInfo
