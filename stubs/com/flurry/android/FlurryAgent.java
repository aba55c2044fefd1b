// Stand-in for the Flurry analytics SDK: the app only logs event names, and this sends nothing.
package com.flurry.android;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void logEvent(String eventName) {
    }
}
