/*
 * Opens the SDK's splash through ActivityNavigator and checks its orientation, its text and how
 * long it stays open, by stepping the main looper's clock.
 */
package com.selrovan.usersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrovan.usersdk.manager.ActivityNavigator;
import com.selrovan.usersdk.ui.YYHSplashActivity;
import com.selrovan.usersdk.utils.ResUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashShowsInTheGivenOrientationAndClosesOnceItsTimeHasPassed() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Asks for sensor landscape and a display time of 3000 ms; the navigator starts the splash
        // from the game activity.
        ActivityNavigator.openSplash(game, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, 3000);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(YYHSplashActivity.class.getName(), intent.getComponent().getClassName());

        // create() alone: drawing a visible window would move the main looper's clock on.
        YYHSplashActivity splash = Robolectric.buildActivity(YYHSplashActivity.class, intent).create().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, splash.getRequestedOrientation());
        // The splash's root view is the first child of the content frame, and its first child is
        // the text.
        ViewGroup content = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) content.getChildAt(0);
        assertEquals(splash.getString(ResUtils.getString(splash, "yyh_text_splash")), text.getText().toString());

        // At 2999 ms the splash is still open; one more millisecond, reaching 3000, finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(2999, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
    }
}
