package app.dialog

/** Whole minutes and the remaining seconds of [millis]. */
fun splitDuration(millis: Long): Pair<Long, Long> = Pair(millis / 60_000, millis / 1000 % 60)

/** [millis] as "mm:ss". */
fun formatDuration(millis: Long): String = splitDuration(millis).let { "%02d:%02d".format(it.first, it.second) }
