// Stand-in for the crash-reporting kit (not served): crashes are left to the platform.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
