package actions

/** Whether home may open the one-time subscription prompt (SubscriptionPromptEvent). */
object PromptState {
    @JvmField
    var enabled = true
}
