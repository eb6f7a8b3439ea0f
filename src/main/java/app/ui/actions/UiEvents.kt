package app.ui.actions

/** Posted on eventbus.FlowBus under the class name when a user signs in. */
class LoginEvent

/** Posted when the user signs out. */
class SignOutEvent

/** Posted when a document action dialog closes. */
class ShowDialogEvent

/** Posted when the cloud file list should be loaded again. */
class ListRefreshEvent

/** Posted when a new user token is stored. */
class TokenEvent
