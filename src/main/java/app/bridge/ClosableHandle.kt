package app.bridge

// The handle that PlatformHandler.onFailure closes.
typealias ClosableHandle = java.io.Closeable
