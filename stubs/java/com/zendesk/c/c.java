// Stand-in for the Zendesk SDK's string helper (shrunk name c): b(key) tells whether a key is empty.
package com.zendesk.c;

public class c {
    public static boolean b(String key) {
        return key == null || key.isEmpty();
    }
}
