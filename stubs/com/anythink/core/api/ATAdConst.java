// Stand-in for TopOn's ATAdConst (com.anythink): only the bid currency is used.
package com.anythink.core.api;

public final class ATAdConst {
    private ATAdConst() {}

    public enum CURRENCY { USD }
}
