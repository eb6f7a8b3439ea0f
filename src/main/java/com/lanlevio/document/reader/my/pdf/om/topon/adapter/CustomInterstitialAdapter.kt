/*
 * Interstitial adapter inheriting all behaviour from InterstitialAdapter without changes.
 */
package com.lanlevio.document.reader.my.pdf.om.topon.adapter

import com.mitavio.sdk.api.toponCustom.InterstitialAdapter

class CustomInterstitialAdapter : InterstitialAdapter() {

}
