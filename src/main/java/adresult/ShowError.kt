package adresult

/** The ad result under another name (adcallbacks.ShowError). */
typealias ShowError = adcallbacks.ShowError
