/*
 * Tests the PrivacyBaseProvider from ProviderRegistry: whether user info may be collected, whether
 * the privacy prompt shows, which addresses the policy, terms and filing pages open, and whether
 * occasion limitation applies. Answers come from an app PrivacyProvider placed in
 * AppTestSupport.providers(), from cached online params and from metadata set through
 * AppTestSupport.meta. Opened pages are checked by reading the data of the next intent started on
 * the application.
 */
package privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.common.common.AppConfig;
import com.common.common.act.v2.template.TemplateAct;
import com.common.route.privacy.PrivacyBaseProvider;
import com.common.route.privacy.PrivacyProvider;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import testsupport.AppTestSupport;
import v2.ProviderRegistry;

@RunWith(RobolectricTestRunner.class)
public class PrivacyBaseProviderImplTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static PrivacyBaseProvider provider() {
        return ProviderRegistry.getInstance().getSingleProvider(PrivacyBaseProvider.class);
    }

    private String nextBrowserUrl() {
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetProcess();
    }

    @Test
    public void collectInfoIsAllowedWithoutAnAppAnswerAndAskedAgainAfterANo() throws Exception {
        // With no PrivacyProvider registered, collection is allowed.
        assertTrue(provider().allowCollectUserInfo());

        AppTestSupport.resetProcess();
        AtomicInteger asked = new AtomicInteger();
        // The lambda refuses on its first call and allows afterwards. The refusal is not kept, so
        // the second read asks again and gets yes; the yes is kept, so the third read does not
        // ask, leaving the count at two.
        AppTestSupport.providers().put(PrivacyProvider.class, (PrivacyProvider) () -> asked.incrementAndGet() > 1);
        assertFalse(provider().allowCollectUserInfo());
        assertTrue(provider().allowCollectUserInfo());
        assertTrue(provider().allowCollectUserInfo());
        assertEquals(2, asked.get());
    }

    @Test
    public void appLocationOneAllowsWithoutAsking() throws Exception {
        AppTestSupport.resetProcess();
        AppTestSupport.providers().put(PrivacyProvider.class, (PrivacyProvider) () -> false);
        // Metadata AppLocation 1 allows collection although the registered provider returns false.
        AppTestSupport.meta("AppLocation", "1");
        assertTrue(provider().allowCollectUserInfo());
    }

    @Test
    public void aRefusedReadLogsItsTwoCallerFrames() throws Exception {
        AppTestSupport.resetProcess();
        // With debug on, a refused read logs an error under COM-UserAppHelper that must name
        // outerCaller and this test method, the frames above privacyRead.
        AppConfig.debug = true;
        AppTestSupport.providers().put(PrivacyProvider.class, (PrivacyProvider) () -> false);
        assertFalse(outerCaller());
        String log = ShadowLog.getLogsForTag("COM-UserAppHelper").stream()
                .filter(l -> l.type == android.util.Log.ERROR).findFirst().get().msg;
        assertTrue(log, log.contains("PrivacyBaseProviderImplTest.outerCaller()"));
        assertTrue(log, log.contains("PrivacyBaseProviderImplTest.aRefusedReadLogsItsTwoCallerFrames()"));
    }

    /**
     * Two levels of private calls give the stack a known shape for the frame check; folding them
     * into one would change which frames the log names.
     */
    private boolean outerCaller() {
        return privacyRead();
    }

    private boolean privacyRead() {
        return provider().isAllowCollectUserInfoNorLogError();
    }

    @Test
    public void privacyShowsWithOnlineOrPackagedUrlsOnly() throws Exception {
        // Both online URLs make the prompt show; ShowPolicy 0 hides it.
        AppTestSupport.cachedParams("{\"TermsServiceUrl\":\"https://t.example\",\"PrivacyPolicyUrl\":\"https://p.example\"}");
        assertTrue(provider().isShowPrivacy(app));
        AppTestSupport.cachedParams("{\"TermsServiceUrl\":\"https://t.example\",\"PrivacyPolicyUrl\":\"https://p.example\",\"ShowPolicy\":\"0\"}");
        assertFalse(provider().isShowPrivacy(app));

        // With only the terms URL online the prompt is hidden, but packaged OnlineTermsServiceUrl
        // and OnlinePrivacyPolicyUrl metadata make it show.
        AppTestSupport.cachedParams("{\"TermsServiceUrl\":\"https://t.example\"}");
        assertFalse(provider().isShowPrivacy(app));
        AppTestSupport.meta("OnlineTermsServiceUrl", "https://pkg-t.example");
        AppTestSupport.meta("OnlinePrivacyPolicyUrl", "https://pkg-p.example");
        assertTrue(provider().isShowPrivacy(app));
    }

    @Test
    public void policyTermsAndFilingPagesOpenTheOnlineThenThePackagedAddress() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without online URLs, the policy and terms pages open the packaged addresses and the
        // filing page opens its built-in one.
        AppTestSupport.meta("OnlineTermsServiceUrl", "https://pkg-t.example");
        AppTestSupport.meta("OnlinePrivacyPolicyUrl", "https://pkg-p.example");
        provider().gotoPrivacyPolicy(activity);
        assertEquals("https://pkg-p.example", nextBrowserUrl());
        provider().gotoTermsService(activity);
        assertEquals("https://pkg-t.example", nextBrowserUrl());
        provider().gotoAppFilingGovWeb();
        assertEquals("https://beian.miit.gov.cn", nextBrowserUrl());

        // Online params take precedence: the same three calls now open the served addresses,
        // including app_beian_miit_gov for the filing page.
        AppTestSupport.cachedParams("{\"TermsServiceUrl\":\"https://t.example\",\"PrivacyPolicyUrl\":\"https://p.example\","
                + "\"app_beian_miit_gov\":\"https://filing.example\"}");
        provider().gotoPrivacyPolicy(activity);
        assertEquals("https://p.example", nextBrowserUrl());
        provider().gotoTermsService(activity);
        assertEquals("https://t.example", nextBrowserUrl());
        provider().gotoAppFilingGovWeb();
        assertEquals("https://filing.example", nextBrowserUrl());
    }

    @Test
    public void occasionLimitationHoldsOnlyWhileTheAppIsInTheBackground() throws Exception {
        ActivityController<TemplateAct> launcher = Robolectric.buildActivity(TemplateAct.class).setup();
        // Limitation holds only while the launcher activity is stopped; resuming lifts it.
        assertFalse(provider().getOccasionLimitation());
        launcher.pause().stop();
        assertTrue(provider().getOccasionLimitation());
        launcher.start().resume();
        assertFalse(provider().getOccasionLimitation());

        // With CHANNEL_LOCAL set to foreign and the process reset, going to the background no
        // longer limits.
        AppTestSupport.meta("CHANNEL_LOCAL", "foreign");
        AppTestSupport.resetProcess();
        launcher.pause().stop();
        assertFalse(provider().getOccasionLimitation());
    }
}
