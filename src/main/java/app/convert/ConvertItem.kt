package app.convert

/** One Word -> PDF job of the conversion queue; status is one of [ConvertStatuses] (its ordinal). */
class ConvertItem(
    @JvmField var sourcePath: String = "",
    @JvmField var outputPath: String = "",
    @JvmField var status: Int = ConvertStatuses.WAITING.ordinal,
    @JvmField var progress: Int = 0,
    @JvmField var maxProgress: Int = 0
)
