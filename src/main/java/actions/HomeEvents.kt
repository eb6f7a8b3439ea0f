package actions

/** Home screen events (posted on eventbus.FlowBus under the class name): refresh the VIP icon. */
class VipIconEvent

/** Offer the subscription page once. */
class SubscriptionPromptEvent

/** The document list changed. */
class DocumentsChangedEvent
