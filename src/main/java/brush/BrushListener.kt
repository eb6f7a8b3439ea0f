package brush

/** Hears each finished ink stroke. */
fun interface BrushListener {
    fun onBrushStroke(brush: BrushStroke)
}
