// Stand-in for the Appnext SDK, which can't run here: told when an ad is closed.
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
