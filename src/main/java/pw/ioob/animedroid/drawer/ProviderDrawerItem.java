/*
 * A drawer item for one content provider: it shows the provider's title and description and opens
 * a fragment that receives the provider as an argument. Endless providers open
 * EndlessSearchFragment and the rest open AnimeListFragment. The provider's hash code serves as
 * the item identifier.
 */
package pw.ioob.animedroid.drawer;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import pw.ioob.animedroid.R;
import pw.ioob.animedroid.fragments.AnimeListFragment;
import pw.ioob.animedroid.fragments.EndlessSearchFragment;
import pw.ioob.animedroid.providers.IProvider;

public class ProviderDrawerItem extends FragmentDrawerItem {

    public ProviderDrawerItem(IProvider provider) {
        // The provider is stored in the bundle that FragmentDrawerItem copies for each fragment it
        // creates.
        setArguments(createArguments(provider));

        // Set properties
        withName(provider.getTitle());
        setFragmentClass(resolveFragmentClass(provider));
        withIcon(GoogleMaterial.Icon.gmd_ondemand_video);
        // The identifier is the provider's hashCode, so a lookup through providerId finds this
        // item only with the same provider or one with an equal hash.
        withIdentifier(providerId(provider));
        withDescription(provider.getDescription());
        // The tag keeps the provider object itself, so click handlers can read it back without the
        // bundle.
        withTag(provider);
        withDescriptionTextColorRes(R.color.secondary_text_default_material_light);
    }

    /*
     * Miscellaneous
     */

    private Bundle createArguments(IProvider provider) {
        Bundle arguments = new Bundle();
        // Storing the provider as a Parcelable requires IProvider implementations to be
        // Parcelable.
        arguments.putParcelable("provider", provider);
        return arguments;
    }

    private Class<? extends Fragment> resolveFragmentClass(IProvider provider) {
        return provider.isEndless() ? EndlessSearchFragment.class : AnimeListFragment.class;
    }

    public static int providerId(IProvider provider) {
        return provider.hashCode();
    }

}
