/*
 * Each test gets a freshly set-up AppActivity from setUp. It then drives the static
 * DeviceCommunicator, GSCommunicator and AppActivity calls and checks their effects through
 * Robolectric's shadows and through the log lines that the stubbed analytics and ad classes write.
 * The shadow on SupersonicCommunicator replaces the native successVideoAd with a counter. logged
 * counts the log lines of a tag whose message holds some text, and the other test classes use it
 * too.
 */
package com.quabemex.lunarblade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.Supersonic;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Starts AppActivity as Android would, and runs its device, banner and rewarded-video jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppActivityTest.ShadowSupersonicCommunicator.class)
public class AppActivityTest {
    /** The game's native side is not here: this records what reaches it. */
    @Implements(SupersonicCommunicator.class)
    public static class ShadowSupersonicCommunicator {
        /**
         * Static, so it carries over between tests; the test that reads it sets it to zero first.
         */
        static int rewards;

        @Implementation
        protected static void successVideoAd() {
            rewards++;
        }
    }

    ActivityController<AppActivity> controller;
    AppActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    static long logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void startWiresCommunicatorsTracksScreenViewsAndHandsLifecycleToAds() {
        MyApplication application = (MyApplication) activity.getApplication();
        // The activity must use the application's cached APP_TRACKER, not a second tracker.
        assertSame(activity.tracker, application.getTracker(MyApplication.TrackerName.APP_TRACKER));
        assertSame(activity, AppActivity.mthis);
        assertSame(activity, DeviceCommunicator.mActivity);
        assertSame(activity, GSCommunicator.mActivity);
        assertSame(activity, InAppCommunicator.mActivity);
        // setActivity must have given the SDK this activity as both listeners, and onResume must
        // have passed it on as the resumed activity.
        Supersonic ads = Supersonic.getInstance();
        assertSame(activity, ads.rewardedVideoListener);
        assertSame(activity, ads.interstitialListener);
        assertSame(activity, ads.resumedActivity);
        // The stub tracker keeps the screen name once it is set, so this counts the hits sent
        // after setScreenName: two by the end of setup.
        assertEquals(2, logged("GAv4", "&cd=lunarblade_android"));

        controller.pause();
        // Pausing must pass onPause on to the SDK, which then records no resumed activity.
        assertNull(ads.resumedActivity);
        controller.resume();
        assertSame(activity, ads.resumedActivity);
        // The count covers the whole test: one more screenview hit after pause and resume makes
        // three.
        assertEquals(3, logged("GAv4", "&t=screenview"));
    }

    @Test
    public void goUrlLinkViewsTheUrl() {
        DeviceCommunicator.goUrlLink("market://details?id=com.quabemex.lunarblade");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://details?id=com.quabemex.lunarblade"), started.getData());
    }

    @Test
    public void popupCannotBeCancelledAndOkDismissesIt() {
        DeviceCommunicator.onPopup("Stage clear");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Stage clear", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's dismissal is posted to the main looper, so the looper is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toastsShowTheTextShortly() {
        DeviceCommunicator.onToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        GSCommunicator.showToast("Signed in");
        assertEquals("Signed in", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareCopiesTheScreenshotAndOpensAChooser() throws Exception {
        // The share is expected to copy the game's screenshot to this name in external storage.
        File copy = new File(Environment.getExternalStorageDirectory(), "lunar_blade_screenshot.png");
        DeviceCommunicator.initShareIntent(3);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // No screenshot.png has been written yet, yet a chooser still opens; File.length gives 0
        // whether the copy is empty or missing.
        assertEquals(0, copy.length());

        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "screenshot.png"))) {
            // A 4-by-4 PNG is written so that the copy's width can be checked after sharing.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DeviceCommunicator.initShareIntent(12);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The count passed to initShareIntent, here 12, must appear in the share text.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("broke 12 building"));
        assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(4, android.graphics.BitmapFactory.decodeFile(copy.getPath()).getWidth());
    }

    @Test
    public void bannerLoadsAtTheBottomOfATransparentOverlayAndIsDeleted() {
        AppActivity.createAdmob();
        AdView banner = AppActivity.adView;
        LinearLayout overlay = AppActivity.adLayout;
        // One load, logged by the stub with the unit id and the SMART_BANNER size.
        assertEquals(1, logged("Ads", "loadAd ca-app-pub-0000000000000000/0000000000 SMART_BANNER"));
        assertSame(overlay, banner.getParent());
        assertSame(activity.findViewById(android.R.id.content), overlay.getParent());
        assertEquals(LayoutParams.MATCH_PARENT, overlay.getLayoutParams().height);
        // The mask keeps only the vertical part of the gravity, so a horizontal setting next to
        // BOTTOM does not fail the check.
        assertEquals(Gravity.BOTTOM, overlay.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) overlay.getBackground()).getColor());

        AppActivity.deleteAdmob();
        assertEquals(1, logged("Ads", "destroy"));
        assertEquals(0, overlay.getChildCount());
        assertNull(AppActivity.adView);
        assertNull(AppActivity.adLayout);
        // A second delete, with both fields already null, must not throw.
        AppActivity.deleteAdmob();
    }

    @Test
    public void rewardedVideoReachesTheGame() {
        ShadowSupersonicCommunicator.rewards = 0;
        // The listener that setActivity gave the SDK is called as the SDK calls it on a reward,
        // and it must reach the native successVideoAd exactly once.
        Supersonic.getInstance().rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
        assertEquals(1, ShadowSupersonicCommunicator.rewards);
    }
}
