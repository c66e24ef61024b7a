// Stand-in for the platform SDK: only the constructor that MainActivity calls.
package com.obvifen.platform;

import android.app.Activity;

public class PlatformSdk {
    public PlatformSdk(Activity activity) {
    }
}
