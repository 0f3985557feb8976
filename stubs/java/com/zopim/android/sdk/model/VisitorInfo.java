// Stand-in for the Zopim chat SDK's VisitorInfo: the visitor's details (none are set here).
package com.zopim.android.sdk.model;

public class VisitorInfo {
    public static class Builder {
        public VisitorInfo build() {
            return new VisitorInfo();
        }
    }
}
