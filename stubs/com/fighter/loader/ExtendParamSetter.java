// Stand-in for the Reaper ad SDK (com.fighter.*, a vendor ad SDK, not public): extra values sent with every ad
// request; here they are carried in each ad's params.
package com.fighter.loader;

public class ExtendParamSetter {
    static String ext1 = "";
    static String ext2 = "";

    public static void setExt1(String value) {
        ext1 = value;
    }

    public static void setExt2(String value) {
        ext2 = value;
    }
}
