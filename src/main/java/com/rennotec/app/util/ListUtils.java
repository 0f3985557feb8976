package com.rennotec.app.util;

import java.util.Collection;

public class ListUtils {

    /**
     * True for null as well as for an empty collection.
     */
    public static boolean isEmpty(Collection<?> list) {
        // The null test comes first, so isEmpty() is never called on null.
        return list == null || list.isEmpty();
    }
}
