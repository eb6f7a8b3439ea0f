/*
 * Subclass of a_2 with a no-argument constructor and a static initializer that builds an empty
 * SparseIntArray when the class loads.
 */
package com.lanlevio.document.reader.my.pdf.arch;

import android.util.SparseIntArray;

import androidx.databinding.a_2;

public class DataBinderMapperImpl extends a_2 {

    public DataBinderMapperImpl() {
    }
    static {
        new SparseIntArray(0);
    }
}
