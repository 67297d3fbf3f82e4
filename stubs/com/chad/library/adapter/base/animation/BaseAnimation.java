// Stand-in for BaseRecyclerViewAdapterHelper's animation.BaseAnimation (not served by the registry):
// the item load animation the callers pass to BaseQuickAdapter.openLoadAnimation.
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    /** The animators run on an item view the first time its position comes into view. */
    Animator[] getAnimators(View view);
}
