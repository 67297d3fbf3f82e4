// Stand-in for Umeng share's Config (not served by the registry): the switches the QQ share handler reads.
package com.umeng.socialize;

public class Config {
    /** The lite QQ build is the one in use. */
    public static Boolean isUmengQQ = Boolean.TRUE;
    /** Whether a missing client opens its download page. */
    public static boolean isJumptoAppStore = false;
}
