// Stand-in for the Reaper ad SDK's version holder (com.fighter.reaper.BumpVersion), a vendor SDK that is not served.
package com.fighter.reaper;

public class BumpVersion {
    private static final String VERSION = "1.0.0";

    public static String value() {
        return VERSION;
    }
}
