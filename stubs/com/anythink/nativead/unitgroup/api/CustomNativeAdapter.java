// Stand-in for TopOn's custom native adapter base (com.anythink); open so the app's adapters extend it.
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomNativeAdapter extends ATBaseAdAdapter {
}
