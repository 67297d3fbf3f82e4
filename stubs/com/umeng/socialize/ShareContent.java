// Stand-in for Umeng share's ShareContent (not served by the registry): what one share carries.
package com.umeng.socialize;

import com.umeng.socialize.media.UMWeb;

public class ShareContent {
    public UMWeb mMedia;
}
