/*
 * Launches the splash screen, then keeps building whatever activity the current top started, until
 * one starts nothing; that last one counts as the screen on top. Its decor view is drawn into a
 * bitmap for the PNG, and printTexts walks the same view tree for the output.
 */
package com.evtatro.tosipai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtatro.tosipai.ui.home.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import appserver.AppServer;

/**
 * The README's start command: starts the app from the manifest's application and launcher, follows the
 * screens it opens, against the server stand-in, writes target/start.png of the screen on top and prints the texts it shows.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        AppServer server = AppServer.start();
        // Redirects the app's hosts to this server before any screen is created, so the first
        // requests already go there.
        server.pointAppHere();
        Activity top = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        // getNextStartedActivity removes the intent it returns, so each started screen is followed
        // once. Only the newest top is asked, and the loop ends when it started nothing.
        while ((next = Shadows.shadowOf(top).getNextStartedActivity()) != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // visible() attaches the window, so the decor view has a laid-out size to draw.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup().visible();
            top = c.get();
        }
        View v = top.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("Screen: " + top.getClass().getName());
        printTexts(v);
        server.stop();
    }

    private static void printTexts(View v) {
        // Hidden TextViews and empty ones are skipped, and the walk goes depth-first in child
        // order.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
