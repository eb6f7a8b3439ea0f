package app.util;

import java.util.ArrayList;
import java.util.Arrays;

/** Lists built from arrays. */
public final class ListFactory {
    public static ArrayList arrayListOf(Object[] items) {
        return new ArrayList(Arrays.asList(items));
    }
}
