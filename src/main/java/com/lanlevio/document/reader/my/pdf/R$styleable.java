/*
 * Final class with a public no-argument constructor and two public static int arrays of fixed
 * values.
 */
package com.lanlevio.document.reader.my.pdf;

public final class R$styleable {

    public R$styleable() {
    }

    /**
     * Four values in fixed order; code that reads them by index depends on that order.
     */
    public static final int[] attrIds = {
            2130968775,
            2130968777,
            2130969342,
            2130969422
    };

    /**
     * A one-element array, kept apart from attrIds.
     */
    public static final int[] extraAttrIds = {
            2130969343
    };
}
