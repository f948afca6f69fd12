/*
 * Robolectric tests of ProviderHookHelper. Without the foreign channel it stays uninitialized.
 * With CHANNEL_LOCAL set to foreign, it takes the ad SDK's initializer out of the provider list
 * that ActivityThread installs at startup, keeps it in yandexProviders and looks up the install
 * method for later. tearDown clears the singleton by reflection and resets process state so that
 * each test starts fresh.
 */
package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ProviderInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class ProviderHookHelperTest {

    @After
    public void tearDown() throws Exception {
        // Nulls the static instance field so the next getInstance builds a new helper.
        AppTestSupport.set(ProviderHookHelper.class, null, "instance", null);
        AppTestSupport.resetProcess();
    }

    private static ProviderInfo provider(String name) {
        ProviderInfo info = new ProviderInfo();
        info.name = name;
        return info;
    }

    @Test
    public void nothingIsHeldBackOutsideForeignBuilds() {
        ProviderHookHelper.getInstance().initProvider();
        assertFalse(ProviderHookHelper.getInstance().initialized);
    }

    @Test
    public void aForeignBuildHoldsBackTheAdSdkProviderFromTheStartupInstall() throws Exception {
        AppTestSupport.meta("CHANNEL_LOCAL", "foreign");
        // The reset follows the meta-data change so the helper reads the foreign channel.
        AppTestSupport.resetProcess();
        // Reaches the bound application data of ActivityThread by reflection and puts in a startup
        // provider list with two known entries.
        Class<?> threadClass = Class.forName("android.app.ActivityThread");
        Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
        Field boundField = threadClass.getDeclaredField("mBoundApplication");
        boundField.setAccessible(true);
        Object bound = boundField.get(thread);
        Field providersField = bound.getClass().getDeclaredField("providers");
        providersField.setAccessible(true);
        List<ProviderInfo> startup = new ArrayList<>();
        startup.add(provider("com.example.ads.MobileAdsInitializeProvider"));
        startup.add(provider("com.example.OtherProvider"));
        providersField.set(bound, startup);

        ProviderHookHelper.getInstance().initProvider();
        assertTrue(ProviderHookHelper.getInstance().initialized);
        // Only the ad SDK's initializer is held back.
        assertEquals(1, ProviderHookHelper.yandexProviders.size());
        assertEquals("com.example.ads.MobileAdsInitializeProvider", ProviderHookHelper.yandexProviders.get(0).name);
        // Only the other provider is left in the list the framework installs at startup.
        assertEquals(List.of(startup.get(1)), providersField.get(bound));
        assertNotNull(ProviderHookHelper.installContentProvidersMethod);
    }
}
