// Stand-in for BaseRecyclerViewAdapterHelper's item load animation under the shortened name the callers use
// (com.chad.library.adapter.base.a.b_2, not served by the registry); a(View) gives the animators of one item view.
package com.chad.library.adapter.base.a;

import android.animation.Animator;
import android.view.View;

public interface b_2 {
    Animator[] a(View view);
}
