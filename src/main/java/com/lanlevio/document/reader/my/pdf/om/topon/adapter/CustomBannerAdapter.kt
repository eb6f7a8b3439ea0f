/*
 * Banner adapter that inherits all behaviour from BannerAdapter unchanged.
 */
package com.lanlevio.document.reader.my.pdf.om.topon.adapter

import com.mitavio.sdk.api.toponCustom.BannerAdapter

class CustomBannerAdapter : BannerAdapter() {

}
