// Stand-in for Umeng share's PlatformConfig (not served by the registry): only the Platform type a share handler is set up with.
package com.umeng.socialize;

public class PlatformConfig {
    public interface Platform {
    }
}
