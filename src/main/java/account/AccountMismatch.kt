package account

/** An order bought under another account than the signed-in one: names and login types of both. */
class AccountMismatch(val orderName: String, val orderLoginType: String, val currentName: String, val currentLoginType: String)
