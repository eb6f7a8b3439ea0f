package overlay

/** The layers (touch, drag, paint handlers) the open reader adds over its pages; cleared when it closes. */
object ViewerRegistry {
    @JvmField
    val layers: MutableList<Any> = ArrayList()
}
