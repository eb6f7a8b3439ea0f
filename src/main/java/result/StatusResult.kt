package result

/**
 * Outcome of verifying an owned subscription: 3 order not found, 5 expired or not verified,
 * 6 verified, 7 nothing to verify.
 */
class StatusResult(val code: Int, val type: Int)
