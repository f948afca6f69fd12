/*
 * Covers UserApp's process-wide bookkeeping: the user profile map with its defaults and saved
 * copy, the launcher task registry that decides when start-up is complete, the global parameter
 * map with its saved snapshot, and the startActivity helpers that pick transition animations. Each
 * test works on the Robolectric application cast to UserApp, and tearDown resets process state so
 * values set here do not reach the next test.
 */
package com.common.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.common.common.act.v2.template.TemplateAct;
import com.common.common.interior.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class UserAppJobsTest {
    private final UserApp app = (UserApp) RuntimeEnvironment.getApplication();

    /**
     * Empty activities used only as start targets for the startActivity helpers.
     */
    public static class GameAct extends Activity {
    }

    public static class NextAct extends Activity {
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetProcess();
    }

    @Test
    public void userProfileKeepsDefaultsSavesRestoresAndUpdatesKnownKeysOnly() {
        // The defaults hold USERID as the integer 0 and USERNAME as guest.
        UserApp.initDefUserProps();
        assertEquals(0, app.getUserProps().get("USERID"));
        assertEquals("guest", app.getUserProps().get("USERNAME"));

        Map<String, Object> update = new HashMap<>();
        // updateUserInfo maps the known key userName onto USERNAME; an unknown key such as email
        // adds no EMAIL entry.
        update.put("userName", "ann");
        update.put("email", "a@b");
        app.updateUserInfo(update);
        assertEquals("ann", app.getUserProps().get("USERNAME"));
        assertFalse(app.getUserProps().containsKey("EMAIL"));

        // Round trip of save, reset to defaults, restore; the restored USERID is the string "0"
        // rather than the integer 0, so the saved form keeps values as strings.
        app.saveUserInfo();
        UserApp.initDefUserProps();
        app.restoreUserInfo();
        assertEquals("ann", app.getUserProps().get("USERNAME"));
        assertEquals("0", app.getUserProps().get("USERID"));
    }

    @Test
    public void launcherTasksCompleteAndOnceOnlyTasksStayDoneInTheNextLaunch() throws Exception {
        AppTestSupport.resetProcess();
        // With no registered tasks the launcher already counts as complete.
        assertTrue(app.checkAllTaskComplate());
        // A task registered with true must complete on every launch, one registered with false
        // only once; both must be notified before the check passes.
        app.registerLauncherTask("every", true);
        app.registerLauncherTask("once", false);
        assertFalse(app.checkAllTaskComplate());
        app.notifyComplateLauncherTask("every", true);
        app.notifyComplateLauncherTask("once", false);
        assertTrue(app.checkAllTaskComplate());

        // After a process reset, the false task completed earlier counts as done as soon as it is
        // registered, while the true task is pending again.
        AppTestSupport.resetProcess();
        app.registerLauncherTask("once", false);
        assertTrue(app.checkAllTaskComplate());
        app.registerLauncherTask("every", true);
        assertFalse(app.checkAllTaskComplate());
    }

    @Test
    public void globalParamSnapshotIsSavedRestoredAndCleared() {
        // A saved snapshot survives removal of the live entry; the integer 250 comes back as the
        // string "250".
        app.setGParamValue("level", "7");
        app.saveGParamMap();
        app.removeGParam("level");
        app.restoreGParamMap();
        assertEquals("7", app.getGParamValue("level"));
        app.setGParamValue("coins", 250);
        app.saveGParamMap();
        app.removeGParam("coins");
        app.restoreGParamMap();
        assertEquals("250", app.getGParamValue("coins"));

        // After the saved snapshot is cleared, restoring no longer brings back level once it is
        // removed from the live map.
        app.clearSaveGParamMap();
        app.removeGParam("level");
        app.restoreGParamMap();
        assertNull(app.getGParamValue("level"));

        // UserAppHelper's instance gives the same save, clear and restore behaviour.
        UserAppHelper.getInstance().setGParamValue("level", "8");
        UserAppHelper.getInstance().saveGParamMap();
        UserAppHelper.getInstance().clearSaveGParamMap();
        UserAppHelper.getInstance().removeGParam("level");
        UserAppHelper.getInstance().restoreGParamMap();
        assertNull(UserAppHelper.getInstance().getGParamValue("level"));
    }

    @Test
    public void startActivityStartsTheIntentWithItsAnimations() {
        TemplateAct from = Robolectric.buildActivity(TemplateAct.class).setup().get();
        ShadowActivity shadow = shadowOf(from);
        Bundle extras = new Bundle();
        extras.putString("k", "v");

        // A normal start passes the extras on and uses the slide-in-from-right and
        // slide-out-to-left transitions.
        UserApp.startActivity(from, NextAct.class, false, extras);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(NextAct.class.getName(), started.getComponent().getClassName());
        assertEquals("v", started.getStringExtra("k"));
        assertEquals(R.anim.common_in_from_right, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.common_out_to_left, shadow.getPendingTransitionExitAnimationResourceId());

        // With the flag true the calling activity finishes, no enter animation is set and the exit
        // fades.
        UserApp.startActivity(from, GameAct.class, true, null);
        assertEquals(GameAct.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.common_alpha_out, shadow.getPendingTransitionExitAnimationResourceId());
        assertTrue(from.isFinishing());

        TemplateAct other = Robolectric.buildActivity(TemplateAct.class).setup().get();
        // The NoAnima variant sets no exit animation and the AlphaOut variant sets the fade; both
        // starts are then drained and counted.
        UserApp.startActivityNoAnima(other, NextAct.class, false, null);
        assertEquals(0, shadowOf(other).getPendingTransitionExitAnimationResourceId());
        UserApp.startActivityAlphaOut(other, NextAct.class, false, null);
        assertEquals(R.anim.common_alpha_out, shadowOf(other).getPendingTransitionExitAnimationResourceId());
        assertEquals(2, countStarted(other));
    }

    /**
     * Drains the shadow's queue of started intents; each getNextStartedActivity call removes one,
     * so the loop stops at the first null.
     */
    private static int countStarted(Activity activity) {
        int count = 0;
        while (shadowOf(activity).getNextStartedActivity() != null) {
            count++;
        }
        return count;
    }
}
