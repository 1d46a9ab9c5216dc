/*
 * Subscribes an account from the main menu with Play Services installed. The account picker is not
 * run; its result is delivered to the activity, and the outcome is read from the toast and from
 * whether Subscribe is still offered. Clearing the app's preferences between two subscriptions of
 * one account leaves the server's refusal as the only thing that can stop the second.
 */
package pw.ioob.animedroid.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.telratro.mediadroid.preferences.PrefsHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import host.Device;
import pw.ioob.animedroid.AppScreens;
import pw.ioob.animedroid.R;
import standin.WebStandInRule;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Rule
    public WebStandInRule web = new WebStandInRule();

    private AppScreens app;

    @Before
    public void openAppWithPlayServices() throws Exception {
        // Installed before launch, so the activity starts with Play Services present.
        Device.installPlayServices(RuntimeEnvironment.getApplication());
        app = AppScreens.launch();
    }

    private MenuItem subscribeItem() {
        // The menu is rebuilt and the looper idled so visibility reflects the current state; the
        // item is read from the toolbar's menu.
        app.main.invalidateOptionsMenu();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((Toolbar) app.main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.itemSubscribe);
    }

    /**
     * Taps Subscribe and, playing the account picker, picks the account.
     */
    private void subscribe(String account) throws Exception {
        assertTrue(subscribeItem().isVisible());
        app.menu(R.id.itemSubscribe);
        ShadowActivity.IntentForResult picker = shadowOf(app.main).getNextStartedActivityForResult();
        // The picker must belong to Google Play services, identified by its package.
        assertEquals("com.google.android.gms", picker.intent.getPackage());
        shadowOf(app.main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
        // Any toast ends the wait, as both success and error show one.
        AppScreens.idleUntil(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void aPickedAccountIsSubscribedAndNotOfferedAgain() throws Exception {
        subscribe("fan@gmail.com");

        assertEquals(app.main.getString(R.string.subscribe_success), ShadowToast.getTextOfLatestToast());
        assertFalse(subscribeItem().isVisible());
    }

    @Test
    public void anAccountTheServerAlreadyHoldsGetsTheErrorAndIsStillOffered() throws Exception {
        subscribe("fan@gmail.com");
        // The app installed again: it no longer remembers the subscription, the server does.
        PrefsHelper.getPrefs(app.main).edit().clear().commit();
        // Old toasts are cleared so the second subscribe waits for a new one.
        ShadowToast.reset();

        subscribe("fan@gmail.com");

        assertEquals(app.main.getString(R.string.subscribe_error), ShadowToast.getTextOfLatestToast());
        assertTrue(subscribeItem().isVisible());
    }
}
