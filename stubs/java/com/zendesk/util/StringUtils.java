// Stand-in for the Zendesk SDK's StringUtils: isEmpty tells whether a string is empty.
package com.zendesk.util;

public class StringUtils {
    public static boolean isEmpty(String key) {
        return key == null || key.isEmpty();
    }
}
