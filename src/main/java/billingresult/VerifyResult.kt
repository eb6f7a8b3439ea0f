package billingresult

/** Backend answer to a purchase check: code 0 = verified. */
class VerifyResult {
    var code = 0
}
