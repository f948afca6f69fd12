/*
 * Drives GdprConsentManager through the consent flow that the launcher activity's first resume
 * starts, with ConsentAnswers.set choosing whether the consent service replies, with which error,
 * whether a form is available and what consent string it yields. Outcomes are read from the events
 * the game engine logs, from the module_gdpr_ump shared preferences and from StatisticsAgent logs.
 * The tests show that each launch reports showGDPRInAppCallback exactly once, whether it ends by
 * dismissal, failure or timeout, that stored region and consent survive a process reset, and that
 * the UMP result listener fires only for the first launcher form.
 */
package privacy.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.common.common.act.v2.template.TemplateAct;
import com.google.android.ump.ConsentAnswers;
import com.google.android.ump.FormError;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import statistic.StatisticsAgent;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class GdprConsentManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetProcess();
    }

    /** Launches the app (its first resume runs the consent flow) as the consent service answers. */
    private Activity launch(boolean answers, FormError error, boolean formAvailable, String consents) throws Exception {
        // The reset comes first so each launch runs the flow anew, and the answers are set before
        // the activity is built and resumed.
        AppTestSupport.resetProcess();
        ConsentAnswers.set(answers, error, formAvailable, consents);
        return Robolectric.buildActivity(TemplateAct.class).setup().get();
    }

    /** The named events that reached the game, as the game engine logs them. */
    private static List<String> gameEvents(String name) {
        return AppTestSupport.logs("GameEngine", "event " + name);
    }

    private static void awaitGameEvents(String name, int count) throws Exception {
        // Waits up to 5 s for the count, then sleeps briefly so a late duplicate would fail the
        // exact-count assertion.
        AppTestSupport.idleUntil(() -> gameEvents(name).size() >= count, 5000);
        Thread.sleep(100);
        assertEquals(count, gameEvents(name).size());
    }

    private SharedPreferences umpState() {
        // Holds the region and consent flags the flow writes, under ump_is_eur and
        // ump_user_consent.
        return app.getSharedPreferences("module_gdpr_ump", 0);
    }

    @Test
    public void launchWithoutAFormCompletesOnceAndTellsTheGameTheRegion() throws Exception {
        // A reply without a form ends with onConsentFormDismissed, tells the game the region is
        // neither EEA nor unknown, and stores consent as granted.
        launch(true, null, false, null);
        awaitGameEvents("showGDPRInAppCallback", 1);
        assertTrue(gameEvents("showGDPRInAppCallback").get(0).contains("msg=onConsentFormDismissed"));
        awaitGameEvents("isRequestLocationInEeaOrUnknownCallback", 1);
        assertTrue(gameEvents("isRequestLocationInEeaOrUnknownCallback").get(0).contains("result=false"));
        assertFalse(umpState().getBoolean("ump_is_eur", true));
        assertTrue(umpState().getBoolean("ump_user_consent", false));
        // Four more seconds of idling show that no later completion, such as a timeout, is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, gameEvents("showGDPRInAppCallback").size());
    }

    @Test
    public void aFailedUpdateCompletesOnce() throws Exception {
        // An update error completes with onConsentInfoUpdateFailure, once.
        launch(true, new FormError(2, "offline"), false, null);
        awaitGameEvents("showGDPRInAppCallback", 1);
        assertTrue(gameEvents("showGDPRInAppCallback").get(0).contains("msg=onConsentInfoUpdateFailure"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, gameEvents("showGDPRInAppCallback").size());
    }

    @Test
    public void noAnswerTimesOutOnce() throws Exception {
        // With no reply nothing is reported after 2 s; the Timeout completion arrives by 4 s and
        // is not repeated in the 10 s that follow.
        launch(false, null, false, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(100);
        assertTrue(gameEvents("showGDPRInAppCallback").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        awaitGameEvents("showGDPRInAppCallback", 1);
        assertTrue(gameEvents("showGDPRInAppCallback").get(0).contains("msg=Timeout"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, gameEvents("showGDPRInAppCallback").size());
    }

    @Test
    public void aContextThatIsNoActivityCompletesAtOnce() {
        List<String> messages = new ArrayList<>();
        // A plain Application context is not an Activity, so the callback gets only the message
        // the assertion lists, with nothing more in the next 4 s.
        GdprConsentManager.getInstance().showGDPRInLauncher(app, (type, code, msg) -> messages.add(msg));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("Activity 为空"), messages);
    }

    @Test
    public void storedConsentIsReadBackInANewProcessAndThePrivacyFormRecordsNewConsent() throws Exception {
        // Consent string 0 from an available form stores the region as EEA with consent refused; a
        // null context falls back to false for region and true for consent.
        Activity activity = launch(true, null, true, "0");
        awaitGameEvents("showGDPRInAppCallback", 1);
        AppTestSupport.resetProcess();
        GdprConsentManager manager = GdprConsentManager.getInstance();
        assertTrue(manager.isLocationInEur(activity));
        assertFalse(manager.getUserConsent(activity));
        assertFalse(manager.isLocationInEur(null));
        assertTrue(manager.getUserConsent(null));

        // The privacy options form with 1111 grants consent and reports gdpr_ump_result twice:
        // once with ump_show 2 for platform 1, once naming game with result 1111.
        ConsentAnswers.set(true, null, true, "1111");
        ShadowLog.clear();
        manager.showPrivacyOptionsForm(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.getUserConsent(activity));
        assertTrue(manager.isLocationInEur(activity));
        List<String> events = ShadowLog.getLogsForTag(StatisticsAgent.TAG).stream().map(l -> l.msg).collect(Collectors.toList());
        assertTrue(events.toString(), events.contains("gdpr_ump_result {ump_show=2} platforms=[1]"));
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("gdpr_ump_result")
                && e.contains("name=game") && e.contains("result=1111")));

        // A string of ten zeros refuses consent again.
        ConsentAnswers.set(true, null, true, "0000000000");
        manager.showPrivacyOptionsForm(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.getUserConsent(activity));
    }

    @Test
    public void umpResultListenerFiresOnceAfterTheFirstLauncherFormInTheEea() throws Exception {
        // A one-element array lets the lambda count calls.
        int[] results = {0};
        AppTestSupport.resetProcess();
        GdprConsentManager.getInstance().setUmpResultListener(() -> results[0]++);
        ConsentAnswers.set(true, null, true, "0");
        Activity activity = Robolectric.buildActivity(TemplateAct.class).setup().get();
        awaitGameEvents("showGDPRInAppCallback", 1);
        // The first launcher form in the EEA fires the listener once; a second launcher call in
        // the same process does not.
        assertEquals(1, results[0]);

        GdprConsentManager.getInstance().showGDPRInLauncher(activity, (type, code, msg) -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results[0]);

        // After a reset and clearing the default shared preferences, a later launcher call with a
        // new listener still leaves the count at one.
        AppTestSupport.resetProcess();
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        GdprConsentManager.getInstance().setUmpResultListener(() -> results[0]++);
        GdprConsentManager.getInstance().showGDPRInLauncher(activity, (type, code, msg) -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results[0]);
    }
}
