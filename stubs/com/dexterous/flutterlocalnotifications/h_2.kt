// Stand-in for the notifications plug-in's permission answer, which is not served.
package com.dexterous.flutterlocalnotifications

interface h_2
{
  fun replyBoolean(granted: Boolean)

  fun onRequestInProgress()
}
