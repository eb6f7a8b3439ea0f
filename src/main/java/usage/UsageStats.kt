package usage

/** Cloud usage of the user: stored bytes (capacity) and downloaded bytes (flow) with their limits. */
data class UsageStats(val fileBytesUsed: Long, val maxFileBytes: Long, val bytesUsed: Long, val maxBytes: Long)
