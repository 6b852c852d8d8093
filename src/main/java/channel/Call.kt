package channel

// One method call on a channel: its name and its decoded arguments.
class Call(@JvmField val method: String?, @JvmField val arguments: Any?)
