/*
 * Robolectric tests of app start-up. The splash hands over to the dashboard on a timer, and a
 * paused splash holds that hand-over until it is resumed. A screen opened with a stored process id
 * that differs from the running one sends the user back to the splash.
 */
package com.welneto.badamsattiplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensTheDashboardAfterThreeSeconds() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Nothing has started at 2900 ms, but something has after another 200 ms, so the hand-over
        // falls between 2900 and 3100 ms.
        TestSupport.idle(2900);
        assertEquals(null, TestSupport.nextStarted());

        TestSupport.idle(200);
        Intent next = TestSupport.nextStarted();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // The splash stores the current process id, which later screens compare against the
        // running one.
        assertEquals(android.os.Process.myPid(), GamePreferences.getPid());

        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        assertNotNull(Dashboard.getInstance());
        assertNotNull(dashboard.findViewById(app.resources.ViewIds.playBtn));
    }

    @Test
    public void pausedSplashWaitsUntilResumed() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // 4000 ms pass while paused, well past the hand-over time, yet no activity starts until
        // resume.
        splash.pause();
        TestSupport.idle(4000);
        assertEquals(null, TestSupport.nextStarted());
        splash.resume();
        TestSupport.idle(100);
        assertEquals(Dashboard.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void screenOpenedInANewProcessRestartsFromTheSplash() {
        // -1 cannot match a running process id, so Help and Dashboard behave as if opened in a
        // fresh process and finish.
        GamePreferences.setPid(-1);
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        assertTrue(help.isFinishing());
        assertEquals(SplashActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(Dashboard.class).setup().get().isFinishing());
    }
}
