/*
 * Checks the first-start path under Robolectric: on a fresh install the splash screen opens the
 * welcome guide, and leaving the guide with back presses clears the first-start flag. The flag is
 * read only after the controller has paused, stopped and destroyed the guide. So the test shows
 * that it is false after teardown, not at the moment the guide starts finishing.
 */
package com.evtatro.tosipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;

import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.ui.home.SplashActivity;
import com.evtatro.tosipai.ui.regist.navpage.WelcomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallOpensGuideAndBackOnLastPageClearsFirstStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent guide = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomePageActivity.class.getName(), guide.getComponent().getClassName());

        ActivityController<WelcomePageActivity> c = Robolectric.buildActivity(WelcomePageActivity.class, guide).setup();
        WelcomePageActivity a = c.get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        pressBack(a);
        pressBack(a);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(AppSettingsStore.getInstance().isFirstStart());
        pressBack(a);
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        assertFalse(AppSettingsStore.getInstance().isFirstStart());
    }

    /**
     * Sends a full down-then-up pair, as one physical press does; Android's activity back handling
     * acts on the up event that follows a tracked down.
     */
    private static void pressBack(WelcomePageActivity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
