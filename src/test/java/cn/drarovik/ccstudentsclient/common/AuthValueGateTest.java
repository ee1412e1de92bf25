package cn.drarovik.ccstudentsclient.common;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.drarovik.ccstudentsclient.business.main.AuthValueChat;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** The paid-feature gate: chargingFunctionCutList decides; only the test's grant opens a feature. */
@RunWith(RobolectricTestRunner.class)
public class AuthValueGateTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void anUnpaidFeatureIsRefusedAndOpensOnceGranted() throws Exception {
        standIn.login("13800000001", "Li Ming", "123456");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, so that the lambda can set a flag that the test reads afterwards.
        boolean[] ran = {false};
        APP.getInstance().getAPPAuthValue(activity, AuthValueChat.CIVAPAL_E_BOOK, () -> ran[0] = true);
        // The assertFalse only means something once the refusal dialog has shown, so the test
        // waits for the dialog first.
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(ran[0]);

        standIn.server.grant("u1", AuthValueChat.CIVAPAL_E_BOOK);
        // The reset comes after the grant and before the second ask, so that the second ask sees
        // the new grant.
        APP.getInstance().resetAuthValueList();
        APP.getInstance().getAPPAuthValue(activity, AuthValueChat.CIVAPAL_E_BOOK, () -> ran[0] = true);
        StandIn.await(() -> ran[0]);
    }
}
