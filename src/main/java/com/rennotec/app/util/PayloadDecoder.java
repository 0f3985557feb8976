/*
 * Removes marker substrings, maps two tokens to "=", calls AppConfig.decode, then strips "101"
 * again.
 */
package com.rennotec.app.util;

public class PayloadDecoder {

    public static String decode(String str) {
        return AppConfig.decode(str.replace("101", "").replace("k0WoNg1L", "=").replace("Ry0NJonG", "=")).replace("101", "");
    }

}
