/*
 * Most helpers serve resetProcess, which lets one Robolectric sandbox act as a series of new
 * processes: it stops the config sync, puts back the statics the app sets once per process, and
 * refills the provider registry. cachedParams writes the cached online params first and then
 * resets, so the app reads them on next use; the tests call resetProcess again after each run.
 * Requests reach the local server through the volley.hostmap property, which startServer sets and
 * resetProcess clears.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.ump.ConsentAnswers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/**
 * What the tests share: the local server with its data, waiting on the main looper, and clearing
 * the process-wide state that one Robolectric sandbox keeps from test to test.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts the local server on the given data and points the app's hosts at it. */
    public static LocalServer startServer(File dataFile, String json) throws Exception {
        Files.write(dataFile.toPath(), json.getBytes(StandardCharsets.UTF_8));
        LocalServer server = LocalServer.start(dataFile);
        // RequestQueue reads this property on every request, so requests from now on go to this
        // server.
        System.setProperty("volley.hostmap", server.hostMap());
        return server;
    }

    /** Starts the local server on the given data and waits until the app has synced its params from it. */
    public static LocalServer syncParams(File dataFile, String json) throws Exception {
        LocalServer server = startServer(dataFile, json);
        config.helper.OnlineConfigHelper.updateRemoteConfig(org.robolectric.RuntimeEnvironment.getApplication());
        // Waits up to 10 s, turning the main looper so that answers posted to it are delivered.
        idleUntil(config.helper.OnlineConfigHelper::isOnlineParamReady, 10000);
        return server;
    }

    /** The messages logged under the tag that start with the prefix, in order. */
    public static java.util.List<String> logs(String tag, String prefix) {
        return org.robolectric.shadows.ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg)
                .filter(m -> m.startsWith(prefix)).collect(java.util.stream.Collectors.toList());
    }

    /** A loopback port that nothing listens on. */
    public static int deadPort() throws java.io.IOException {
        // Port 0 lets the system pick a free port; the socket closes as the try block ends,
        // leaving that port with no listener.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        // The condition is tested before the deadline, so one that already holds passes even with
        // a timeout of 0; StartApp uses () -> true this way to run the looper once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in " + timeoutMs + " ms");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The pause lets background threads, such as the request threads, move on between
            // turns.
            Thread.sleep(10);
        }
        // A last turn runs whatever was posted together with the change that was awaited.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Object get(Class<?> type, Object target, String name) throws Exception {
        // getDeclaredField finds only fields declared on this exact class, not inherited ones; a
        // null target means a static field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    public static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** The program's provider registry, as the tests fill it. */
    @SuppressWarnings("unchecked")
    public static java.util.Map<Class<?>, Object> providers() throws Exception {
        // This is the map object itself, so putting or removing entries changes the registry
        // directly.
        return (java.util.Map<Class<?>, Object>) get(v2.ProviderRegistry.class, v2.ProviderRegistry.getInstance(), "providers");
    }

    /**
     * The class loaded anew, so that its static fields are initialised again from the app's
     * current state, as in a new process.
     */
    public static Class<?> freshCopy(Class<?> type) throws Exception {
        ClassLoader parent = type.getClassLoader();
        byte[] bytes;
        try (java.io.InputStream in = parent.getResourceAsStream(type.getName().replace('.', '/') + ".class")) {
            bytes = in.readAllBytes();
        }
        ClassLoader loader = new ClassLoader(parent) {
            @Override
            protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Only the named class is defined here; every other class, its dependencies
                // included, stays shared with the parent and keeps its statics.
                if (!name.equals(type.getName())) {
                    return super.loadClass(name, resolve);
                }
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : defineClass(name, bytes, 0, bytes.length);
            }
        };
        // Initialising now runs the static initialisers again; the result is a different Class
        // from type, so its instances cannot be cast to type.
        return Class.forName(type.getName(), true, loader);
    }

    /** Sets a packaged constant (manifest meta-data) of the app. */
    public static void meta(String key, String value) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /** Starts a new process of the app whose last sync cached these online params. */
    public static void cachedParams(String json) throws Exception {
        // The cache is written before the reset, so the config manager made afterwards reads these
        // params.
        com.common.common.utils.SharedPreferencesUtil.getInstance().setStringWithTag("onlineSp2", "onlineJson2", json);
        resetProcess();
    }

    /**
     * Stops the config sync and clears the statics that the app sets once per process; the helper
     * is set up again for the current application.
     */
    public static void resetProcess() throws Exception {
        System.clearProperty("volley.hostmap");
        Class<?> manager2 = Class.forName("app.onlineconfig.OnlineConfigManager2");
        Object instance = get(manager2, null, "instance");
        if (instance != null) {
            // The old instance's scheduler is shut down first, so none of its syncs run into the
            // reset below.
            ScheduledExecutorService scheduler = (ScheduledExecutorService) get(manager2, instance, "scheduler");
            if (scheduler != null) {
                scheduler.shutdownNow();
            }
        }
        Class<?> manager = Class.forName("app.onlineconfig.OnlineConfigManager");
        set(manager, null, "initialized", false);
        set(manager, null, "instance", null);
        Class<?> userApp = Class.forName("com.common.common.UserApp");
        for (String flag : new String[]{"appStarted", "gameStarted", "activityResumed"}) {
            set(userApp, null, flag, false);
        }
        Class<?> helper = Class.forName("com.common.common.UserAppHelper");
        set(helper, null, "instance", null);
        set(helper, null, "appExited", false);
        set(helper, null, "mainActStarted", false);
        set(Class.forName("privacy.gdpr.GdprConsentManager"), null, "instance", null);
        Class<?> privacy = Class.forName("privacy.PrivacyBaseProviderImpl");
        set(privacy, null, "privacyAgreed", false);
        set(privacy, null, "appForeground", true);
        // The registry is refilled with new ForceUpdate and Age providers, so none of them keeps
        // state, such as an age answered earlier, from a previous test.
        providers().remove(com.common.route.privacy.PrivacyProvider.class);
        providers().put(com.common.route.upgrade.ForceUpdateProvider.class, new prompts.ForceUpdateProviderImpl());
        providers().put(com.common.route.age.AgeProvider.class, new prompts.AgeProviderImpl());
        com.common.common.AppConfig.debug = false;
        statistic.StatisticsAgent.getInstance().parseEventFilter(null);
        ConsentAnswers.reset();
        // Runs after all the statics above are cleared, so init sees the reset state.
        com.common.common.UserAppHelper.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
        // The params are read again, from the cache as it is then, on their next use.
        set(manager2, null, "instance", null);
    }
}
