/*
 * Splash adapter that inherits all behaviour from SplashAdapter unchanged.
 */
package com.lanlevio.document.reader.my.pdf.om.topon.adapter

import com.mitavio.sdk.api.toponCustom.SplashAdapter

class CustomSplashAdapter : SplashAdapter() {

}
