/*
 * Checks the forced-upgrade prompt at launch. Each test writes cached online params, restarts the
 * process and starts the launcher activity, which shows an UpgradeDialog when ForceUpgrade is 1.
 * The dialog's button dismisses it, logs state 2 after the state 1 of the showing, and opens the
 * market details page of UpgradeAppID, or of the app's own package when that is empty.
 */
package prompts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.common.common.act.v2.template.TemplateAct;
import com.common.common.interior.R;
import com.common.route.upgrade.ForceUpdateProvider;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dialogs.UpgradeDialog;
import statistic.StatisticsAgent;
import testsupport.AppTestSupport;
import v2.ProviderRegistry;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateProviderImplTest {

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetProcess();
    }

    private static Activity launchWith(String cachedParams) throws Exception {
        AppTestSupport.cachedParams(cachedParams);
        // setup runs create, start and resume, so whatever the activity shows at launch is up when
        // this returns.
        return Robolectric.buildActivity(TemplateAct.class).setup().get();
    }

    @Test
    public void forcedUpgradeShowsAtLaunchAndItsButtonOpensTheNamedStorePage() throws Exception {
        Activity activity = launchWith("{\"ForceUpgrade\":\"1\",\"UpgradeAppID\":\"com.example.next\"}");
        ForceUpdateProvider provider = ProviderRegistry.getInstance().getSingleProvider(ForceUpdateProvider.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpgradeDialog);
        assertTrue(provider.isShowing());
        assertEquals(List.of("app_force_upgrade {state=1}"), AppTestSupport.logs(StatisticsAgent.TAG, "app_force_upgrade"));

        dialog.findViewById(R.id.upgrade_button).performClick();
        // The click's effects finish on the main looper, which is turned until the provider no
        // longer reports showing.
        AppTestSupport.idleUntil(() -> !provider.isShowing(), 1000);
        // Robolectric records the started intent instead of opening a store, so the page is read
        // from that intent.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.next", store.getDataString());
        assertEquals(List.of("app_force_upgrade {state=1}", "app_force_upgrade {state=2}"), AppTestSupport.logs(StatisticsAgent.TAG, "app_force_upgrade"));
    }

    @Test
    public void withoutAnAppIdTheButtonOpensThisAppsStorePage() throws Exception {
        Activity activity = launchWith("{\"ForceUpgrade\":\"1\",\"UpgradeAppID\":\"\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_button).performClick();
        AppTestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 1000);
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anyOtherValueShowsNothing() throws Exception {
        // Only 1 forces an upgrade: 2 gives no dialog, no showing state and no log line.
        launchWith("{\"ForceUpgrade\":\"2\"}");
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(ProviderRegistry.getInstance().getSingleProvider(ForceUpdateProvider.class).isShowing());
        assertTrue(AppTestSupport.logs(StatisticsAgent.TAG, "app_force_upgrade").isEmpty());
    }
}
