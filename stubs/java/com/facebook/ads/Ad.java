// Stand-in for Facebook Audience Network's Ad: any ad that loads and can be destroyed.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
