package com.lanlevio.document.reader.my.pdf.ui.home

import app.coroutines.PurchaseState

/** What home hears from its lists and tips: premium changes, the favourites count, a closed tip, a storage request. */
interface DocumentListListener : PurchaseState.VipListener {
    fun onFavoriteCountChanged(count: Int)
    fun onTipClosed()
    fun requestStoragePermission()
}
