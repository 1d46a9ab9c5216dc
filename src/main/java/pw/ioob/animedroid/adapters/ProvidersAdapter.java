/*
 * Lists the providers returned by the registry, loaded once in the constructor, and shows each
 * one's name and description in the two text lines of its row.
 */
package pw.ioob.animedroid.adapters;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telratro.mediadroid.adapters.base.ItemListAdapter;
import com.telratro.wrapper.adapters.ItemHolder;

import pw.ioob.animedroid.R;
import pw.ioob.animedroid.providers.IProvider;
import pw.ioob.animedroid.providers.ProviderRegistry;

public class ProvidersAdapter extends ItemListAdapter {

    public ProvidersAdapter(Fragment fragment) {
        super(fragment.getActivity());
        // Items come from the registry once, at construction, using the context's resources;
        // nothing here reloads them.
        addItems(ProviderRegistry.getProviders(context.getResources()));
    }

    @Override
    protected void bindViewHolder(ItemHolder holder, int position) {
        bindProvider((ViewHolder) holder, position);
    }

    /**
     * Items are cast to IProvider, so anything else added through addItems fails here with a
     * ClassCastException.
     */
    protected void bindProvider(ViewHolder vh, int position) {
        IProvider provider = (IProvider) getItem(position);
        vh.text1.setText(provider.getName());
        vh.text2.setText(provider.getDescription());
    }

    @Override
    protected ItemHolder createViewHolder(ViewGroup parent, int viewType) {
        return createProviderHolder(parent, viewType);
    }

    protected ViewHolder createProviderHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_provider, null);
        return new ViewHolder(view);
    }

    class ViewHolder extends ItemHolder {
        @Bind(android.R.id.text1)
        TextView text1;

        @Bind(android.R.id.text2)
        TextView text2;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
