package enums

// Position of an app.model.DocumentItem upload state (1..8) in its ordered list of states.
object Ordinals {
    @JvmStatic
    fun ordinal(state: Int): Int = state - 1
}
