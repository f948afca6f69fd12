/*
 * Checks the age prompt through its provider. Each test caches online params and restarts the
 * process, may seed a stored answer with the time the dialog last showed, and then calls showAge
 * on a fresh activity. The callback's text and retry flag collect in answers, and the age option
 * listener's values collect in options. Answers read 1 for above, 2 for below and 3 for closed,
 * and the stored value is 4 while the dialog is up.
 */
package prompts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.common.common.interior.R;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.age.AgeProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dialogs.AgeDialog;
import statistic.StatisticsAgent;
import testsupport.AppTestSupport;
import v2.ProviderRegistry;

@RunWith(RobolectricTestRunner.class)
public class AgeProviderImplTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Each callback as "text retry": retry is true when the dialog ran and false when the stored
     * answer came back at once.
     */
    private final List<String> answers = new ArrayList<>();
    private final List<Boolean> options = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetProcess();
    }

    /** A new process with these online params, the stored answer and when the dialog last showed. */
    private AgeProvider start(String params, String storedAnswer, long shownDaysAgo) throws Exception {
        AppTestSupport.cachedParams(params);
        if (storedAnswer != null) {
            // The show time is written only with a stored answer; with null, neither key is set.
            SharedPreferencesUtil.getInstance().setString("IS_AGE_ABOVE_13", storedAnswer);
            SharedPreferencesUtil.getInstance().setLong("show_dialog_time", System.currentTimeMillis() - shownDaysAgo * DAY);
        }
        // resetProcess has just put a new AgeProviderImpl in the registry, so no answer from an
        // earlier test carries over.
        AgeProvider provider = ProviderRegistry.getInstance().getSingleProvider(AgeProvider.class);
        provider.setAgeOptionListener(options::add);
        return provider;
    }

    /** The dialog that showAge showed, or null. */
    private Dialog show(AgeProvider provider, String mode) {
        // Only a change in the latest dialog counts, so a dialog left from an earlier call in this
        // test is not taken for a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        provider.showAge(activity, mode, (text, retry) -> answers.add(text + " " + retry));
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest == before ? null : latest;
    }

    @Test
    public void theDialogShowsForTheConfiguredModeAndItsAnswerIsStoredReportedAndHandedOn() throws Exception {
        AgeProvider provider = start("{\"age_control\":\"1\"}", null, 0);
        Dialog dialog = show(provider, "1");
        assertTrue(dialog instanceof AgeDialog);
        // Already while the dialog is up, the stored answer is 4 and the show time is now.
        assertEquals("4", SharedPreferencesUtil.getInstance().getString("IS_AGE_ABOVE_13", ""));
        assertTrue(System.currentTimeMillis() - SharedPreferencesUtil.getInstance().getLong("show_dialog_time", 0) < 60000);

        dialog.findViewById(R.id.age_above).performClick();
        AppTestSupport.idleUntil(() -> !dialog.isShowing(), 1000);
        assertEquals(List.of("1 true"), answers);
        assertEquals(List.of(true), options);
        assertEquals("1", SharedPreferencesUtil.getInstance().getString("IS_AGE_ABOVE_13", ""));
        assertEquals(List.of("age_dialog {type=age_dialog_show}", "age_dialog {type=age_above_click}"), AppTestSupport.logs(StatisticsAgent.TAG, "age_dialog"));
    }

    @Test
    public void closingAnswersThreeAndAsksAgain() throws Exception {
        Dialog dialog = show(start("{\"age_control\":\"1\"}", null, 0), "1");
        dialog.findViewById(R.id.age_close).performClick();
        AppTestSupport.idleUntil(() -> !answers.isEmpty(), 1000);
        assertEquals(List.of("3 true"), answers);
        assertEquals(List.of(true), options);
        assertTrue(AppTestSupport.logs(StatisticsAgent.TAG, "age_dialog").contains("age_dialog {type=age_dialog_close}"));
    }

    @Test
    public void whenNotDueTheCallbackGetsTheStoredAnswerAtOnce() throws Exception {
        assertNull(show(start("{\"age_control\":\"1\"}", "2", 0), "2"));
        // Without adult_retry_interval, an above answer is not asked again even 8 days later.
        assertNull(show(start("{\"age_control\":\"1\"}", "1", 8), "1"));
        // With age_dialog_interval 1, a closed answer from 0 days ago is not yet due.
        assertNull(show(start("{\"age_control\":\"1\",\"age_dialog_interval\":\"1\"}", "3", 0), "1"));
        assertEquals(List.of("2 false", "1 false", "3 false"), answers);
        // A null callback must not fail when the stored answer is handed back.
        start("{\"age_control\":\"1\"}", "2", 0).showAge(Robolectric.buildActivity(Activity.class).setup().get(), "2", null);
    }

    @Test
    public void retryIntervalsAndTheDailyIntervalLetTheDialogShowAgain() throws Exception {
        // Intervals count days since show_dialog_time: 8 days against an adult interval of 7 is
        // due and 3 is not, and a full interval (2 of 2, or 1 of 1) is enough.
        assertTrue(show(start("{\"age_control\":\"1\",\"adult_retry_interval\":\"7\"}", "1", 8), "1") instanceof AgeDialog);
        assertNull(show(start("{\"age_control\":\"1\",\"adult_retry_interval\":\"7\"}", "1", 3), "1"));
        assertTrue(show(start("{\"age_control\":\"1\",\"child_retry_interval\":\"2\"}", "2", 2), "1") instanceof AgeDialog);
        assertTrue(show(start("{\"age_control\":\"1\",\"age_dialog_interval\":\"1\"}", "3", 1), "1") instanceof AgeDialog);
    }

    @Test
    public void getAgeValuePrefersThisSessionsAnswer() throws Exception {
        AgeProvider provider = start("{\"age_control\":\"1\"}", null, 0);
        // With no answer given or stored yet, the value reads as 0.
        assertEquals("0", provider.getAgeValue());
        show(provider, "1").findViewById(R.id.age_below).performClick();
        AppTestSupport.idleUntil(() -> !answers.isEmpty(), 1000);
        assertEquals(List.of("2 true"), answers);
        assertEquals(List.of(true), options);
        SharedPreferencesUtil.getInstance().setString("IS_AGE_ABOVE_13", "1");
        // The value is still 2 after storage was overwritten, so this session's answer wins.
        assertEquals("2", provider.getAgeValue());
    }
}
