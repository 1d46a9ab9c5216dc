/*
 * Turns a string-array resource of provider ids into the providers the app offers, in the
 * resource's order, by matching each id against a fixed set of provider instances.
 */
package pw.ioob.animedroid.providers;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pw.ioob.animedroid.R;

public class ProviderRegistry {

    /**
     * These instances are created once and shared, so every caller that looks up a provider gets
     * the same object.
     */
    private static final List<IProvider> PROVIDERS = Arrays.asList(
            new pw.ioob.animedroid.providers.animeflv.Provider(),
            new pw.ioob.animedroid.providers.animeid.Provider(),
            new pw.ioob.animedroid.providers.animejoy.Provider(),
            new pw.ioob.animedroid.providers.jkanime.Provider(),
            new pw.ioob.animedroid.providers.reyanime.Provider()
    );

    public static List<IProvider> getProviders(Resources resources) {
        List<IProvider> providers = new ArrayList<>();

        // An id with no matching provider is skipped, and an id listed twice adds the same
        // instance twice.
        for (String providerId : resources.getStringArray(R.array.providers)) {
            IProvider provider = findProvider(providerId);

            if (provider != null) {
                providers.add(provider);
            }
        }

        return providers;
    }

    /**
     * Linear, case-sensitive match on getId; null when nothing matches.
     */
    public static IProvider findProvider(String provider) {
        for (IProvider p : PROVIDERS) {
            if (p.getId().equals(provider)) {
                return p;
            }
        }
        return null;
    }
}
