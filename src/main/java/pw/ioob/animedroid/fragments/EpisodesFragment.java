/*
 * Wraps the base episode list adapter in a MoPub native-ad adapter, so ad rows are mixed into the
 * episode list using the item_ad layout. Ads are requested only when the user is not ad-free. An
 * AdsClearedEvent on the event bus removes ads already placed. The fragment stays registered on
 * the bus from onCreate until onDestroy.
 */
package pw.ioob.animedroid.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.telratro.mediadroid.events.EventBusHelper;
import com.mopub.nativeads.MoPubAdAdapter;
import com.mopub.nativeads.ViewBinder;

import pw.ioob.animedroid.R;
import pw.ioob.animedroid.ads.AdsClearedEvent;
import pw.ioob.animedroid.ads.AdsHelper;
import pw.ioob.animedroid.fragments.bases.BaseEpisodesFragment;

public class EpisodesFragment extends BaseEpisodesFragment {

    private MoPubAdAdapter adAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FragmentActivity context = getActivity();
        // Relies on super.onCreate having already created the base adapter that is wrapped here.
        adAdapter = new MoPubAdAdapter(context, adapter);
        adAdapter.registerViewBinder(new ViewBinder.Builder(R.layout.item_ad)
                .callToActionId(R.id.action)
                .daaIconImageId(R.id.daa)
                .iconImageId(R.id.icon)
                .textId(R.id.description)
                .titleId(R.id.title)
                .build());

        if (!AdsHelper.isAdFree(context)) {
            adAdapter.loadAds("YOUR_MOPUB_AD_UNIT_ID");
        }

        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        if (adAdapter != null) {
            adAdapter.destroy();
        }
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void bindAdapter() {
        setAdapter(adAdapter);
    }

    public void onEvent(AdsClearedEvent event) {
        if (adAdapter != null) {
            adAdapter.clearAds();
        }
    }

}
