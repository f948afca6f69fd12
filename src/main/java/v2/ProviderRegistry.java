/*
 * Holds one provider object per interface type, all created when the singleton is built and looked
 * up by the interface's Class.
 */
package v2;

import com.common.route.age.AgeProvider;
import com.common.route.privacy.PrivacyBaseProvider;
import com.common.route.upgrade.ForceUpdateProvider;

import java.util.HashMap;
import java.util.Map;

import privacy.PrivacyBaseProviderImpl;
import prompts.AgeProviderImpl;
import prompts.ForceUpdateProviderImpl;

/**
 * The program's providers, one per type.
 */
public class ProviderRegistry {
    private static final ProviderRegistry instance = new ProviderRegistry();
    /**
     * A plain HashMap is enough here because it is written only in the constructor and only read
     * after that.
     */
    private final Map<Class<?>, Object> providers = new HashMap<>();

    private ProviderRegistry() {
        providers.put(PrivacyBaseProvider.class, new PrivacyBaseProviderImpl());
        providers.put(ForceUpdateProvider.class, new ForceUpdateProviderImpl());
        providers.put(AgeProvider.class, new AgeProviderImpl());
    }

    public static ProviderRegistry getInstance() {
        return instance;
    }

    /**
     * The provider of the type, or null when nothing provides it.
     */
    public <T> T getSingleProvider(Class<T> type) {
        // type.cast passes null through and throws ClassCastException if the stored object is not
        // of that type.
        return type.cast(providers.get(type));
    }
}
