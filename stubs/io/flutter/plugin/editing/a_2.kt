// Stand-in for the Flutter embedding's editing listener, which is not served.
package io.flutter.plugin.editing

interface a_2
{
  fun onCleared()
}
