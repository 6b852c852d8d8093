package widget

// The system bars' style set by SystemChrome.setSystemUIOverlayStyle; null leaves a value as it is.
// A bar with dark icons is a light bar.
class ChromeStyle(@JvmField val statusBarColor: Int?, @JvmField val statusBarDarkIcons: Boolean?, @JvmField val navigationBarColor: Int?, @JvmField val navigationBarDarkIcons: Boolean?)
