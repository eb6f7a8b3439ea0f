package subscription

import login.ui.UserInfo

/** The backend's answer to a purchase check: the user info (null on failure) and the code. */
interface PurchaseCallback : (UserInfo?, Int) -> Unit
