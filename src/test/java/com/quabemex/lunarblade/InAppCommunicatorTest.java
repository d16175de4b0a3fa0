/*
 * setUp registers a PlayStoreBillingService as the service that the billing bind intent reaches.
 * It then builds the activity and empties the record of purchases that reached the native side.
 * bindInApp binds with a given key and idles the main looper, since the service connection's
 * callback is posted there and setup runs only then. Tests then own items in the store, buy, or
 * deliver activity results. They check the store's owned list, the buy-key string and the shadow's
 * record.
 */
package com.quabemex.lunarblade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The billing jobs against the Play Store's billing service as a device has it. No purchase can
 * verify without the maker's key, so these run behind the signature check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InAppCommunicatorTest.ShadowInAppCommunicator.class)
public class InAppCommunicatorTest {
    /**
     * Non-empty, so these tests take a different path from the empty key in the last test.
     */
    static final String KEY = "not-the-maker's-key";

    /** The game's native side is not here: this records what reaches it. */
    @Implements(InAppCommunicator.class)
    public static class ShadowInAppCommunicator {
        /**
         * Static and cleared in setUp, so each test starts with no purchases recorded.
         */
        static List<String> bought = new ArrayList<String>();

        @Implementation
        protected static void buySuccess(String token) {
            bought.add(token);
        }
    }

    Application application;
    PlayStoreBillingService store;
    ActivityController<AppActivity> controller;
    AppActivity activity;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        store = new PlayStoreBillingService(application);
        // The action and the package must both match what IabHelper binds, or no service is found
        // and setup reports billing unavailable.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "BillingService"), store);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        ShadowInAppCommunicator.bought.clear();
    }

    static void bindInApp(String key) {
        InAppCommunicator.bindInApp(key);
        // Without idling, onServiceConnected would not have run yet and nothing would have been
        // consumed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setupConsumesOwnedItemsButKeepsRegisteredNonConsumables() throws Exception {
        store.own("gems");
        store.own("no_ads");
        // It is registered before binding, so the consuming pass during setup already skips
        // no_ads.
        InAppCommunicator.addNoConsume("no_ads");
        bindInApp(KEY);
        // The store is read directly to see what setup consumed; neither item may leave a buy key
        // behind.
        String owned = store.getPurchases(3, activity.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_DATA_LIST").toString();
        assertFalse(owned.contains("gems"));
        assertTrue(owned.contains("no_ads"));
        assertEquals("", InAppCommunicator.getBuyKeyArray());
    }

    @Test
    public void buyStartsTheStoreAndDropsAnUnverifiedResult() {
        bindInApp(KEY);
        InAppCommunicator.Buy("gems");
        // The purchase flow is expected to start through an intent sender under request code 1001.
        assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);

        Intent result = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"gems\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        // The data and signature do not verify with KEY, so the result must neither reach
        // buySuccess nor add a buy key.
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, result);
        assertTrue(ShadowInAppCommunicator.bought.isEmpty());
        assertEquals("", InAppCommunicator.getBuyKeyArray());
    }

    @Test
    public void destroyDisposesTheHelper() {
        bindInApp(KEY);
        assertNotNull(InAppCommunicator.getHelper());
        // Destroying the activity must dispose the helper, which unbinds the one billing
        // connection.
        controller.pause().stop().destroy();
        assertNull(InAppCommunicator.getHelper());
        assertEquals(1, shadowOf(application).getUnboundServiceConnections().size());
    }

    @Test
    public void purchasesWithAnEmptyKeyOrNoSignatureNeverVerify() throws Exception {
        Intent purchase = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"gems\"}");
        bindInApp(KEY);
        // A purchase with no signature extra at all must not verify.
        InAppCommunicator.buyCallBack(1001, Activity.RESULT_OK, purchase);
        // Rebinding with an empty key must not let the signed purchase through either.
        bindInApp("");
        InAppCommunicator.buyCallBack(1001, Activity.RESULT_OK,
                purchase.putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl"));
        assertTrue(ShadowInAppCommunicator.bought.isEmpty());
    }
}
