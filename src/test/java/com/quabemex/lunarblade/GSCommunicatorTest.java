/*
 * Each test starts from a set-up activity, and the stubbed client completes its sign-in at once.
 * stop pauses and stops the activity, then checks that the client has disconnected. Games calls
 * are checked by counting log lines through AppActivityTest.logged. The leaderboard and
 * achievement screens are checked through the intents started for a result.
 */
package com.quabemex.lunarblade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The Play Games jobs, signed in as AppActivity starts and signed out once it stops. */
@RunWith(RobolectricTestRunner.class)
public class GSCommunicatorTest {
    ActivityController<AppActivity> controller;
    AppActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    void stop() {
        controller.pause().stop();
        // Every signed-out case below depends on this check, since those cases mean nothing if
        // stopping left the client connected.
        assertFalse(activity.getGameHelper().getApiClient().isConnected());
    }

    @Test
    public void signsInAtStart() {
        assertTrue(activity.getGameHelper().getApiClient().isConnected());
        // Exactly one success line, so setup signs in once.
        assertEquals(1, AppActivityTest.logged("GameHelper", "sign-in succeeded"));
    }

    @Test
    public void submitScoreReachesTheLeaderboardOnlyWhenConnected() {
        GSCommunicator.submitScore("stage", 42);
        stop();
        GSCommunicator.submitScore("stage", 43);
        assertEquals(1, AppActivityTest.logged("Games", "submitScore stage 42"));
        // Only the score is searched for, so any Games line from the second submit fails the test,
        // whatever its wording.
        assertEquals(0, AppActivityTest.logged("Games", "43"));
    }

    @Test
    public void openLeaderBoardShowsItOrAsksToLogin() {
        GSCommunicator.openLeaderBoard("stage");
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The leaderboard is expected under request code 2, with its id in the leaderboardId
        // extra.
        assertEquals(2, started.requestCode);
        assertEquals("stage", started.intent.getStringExtra("leaderboardId"));

        stop();
        GSCommunicator.openLeaderBoard("stage");
        // Signed out, nothing is started, and a toast asks the player to sign in instead.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("You have to login GooglePlay", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unLockAchievementsReachesThemOnlyWhenConnected() {
        GSCommunicator.unLockAchievements("first_blood");
        stop();
        GSCommunicator.unLockAchievements("second_wind");
        assertEquals(1, AppActivityTest.logged("Games", "unlock first_blood"));
        assertEquals(0, AppActivityTest.logged("Games", "second_wind"));
    }

    @Test
    public void openAchievementsShowsThemOrAsksToLogin() {
        GSCommunicator.openAchievements();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started.intent.getAction());

        stop();
        GSCommunicator.openAchievements();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("You have to login GooglePlay", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reconnectSignsInAgainAfterStop() {
        stop();
        // reconnect must connect the stopped client again.
        GSCommunicator.reconnect();
        assertTrue(activity.getGameHelper().getApiClient().isConnected());
    }
}
