// Stand-in for the Reaper ad SDK's version holder (com.fighter.reaper.BumpVersion), a vendor SDK that is not served.
package com.fighter.reaper;

public class BumpVersion {
    public static String value() {
        return "1.0.0";
    }
}
