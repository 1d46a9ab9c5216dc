/*
 * Holds a private copy of links sorted by file name and shows each as a card with its name, or a
 * numbered fallback when the name is empty. setLinks replaces the copy, sorts it with this adapter
 * as comparator, and invalidates the data set so the views rebind.
 */
package pw.ioob.animedroid.adapters;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telratro.mediadroid.adapters.base.CardAdapter;
import com.telratro.mediadroid.models.Link;
import com.telratro.wrapper.adapters.ItemHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pw.ioob.animedroid.R;

/**
 * Card adapter over links sorted by file name, those without one last in their given order; it is
 * its own comparator.
 */
public class LinksAdapter extends CardAdapter implements Comparator<Link> {

    /**
     * Owned list: setLinks copies into it, so later changes to the caller's list don't show here.
     */
    private List<Link> links;

    public LinksAdapter(Fragment fragment) {
        super(fragment.getActivity());
        links = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return links.size();
    }

    @Override
    public Object getItem(int position) {
        return getLink(position);
    }

    public Link getLink(int position) {
        return links.get(position);
    }

    @Override
    protected void bindViewHolder(ItemHolder holder, int position) {
        bindLink((ViewHolder) holder, position);
    }

    protected void bindLink(ViewHolder vh, int position) {
        Link link = getLink(position);
        String text = link.fileName;
        // A null or empty name falls back to the option string formatted with position + 1, so the
        // link at position 2 is passed 3.
        if (TextUtils.isEmpty(text)) {
            text = context.getString(R.string.option, position + 1);
        }
        vh.textTitle.setText(text);
    }

    @Override
    protected ItemHolder createViewHolder(ViewGroup parent, int viewType) {
        return createLinkHolder(parent, viewType);
    }

    protected ViewHolder createLinkHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_link, null);
        return new ViewHolder(view);
    }

    @Override
    public int compare(Link lhs, Link rhs) {
        return compareLinks(lhs, rhs);
    }

    /**
     * Named links compare by String.compareTo, which orders by char values, so uppercase sorts
     * before lowercase. With left null and right named, the result is 1 - 0 = 1, placing the
     * unnamed link after. An empty name is not null, so it sorts ahead of other names.
     */
    public int compareLinks(Link lhs, Link rhs) {
        String left = lhs.fileName;
        String right = rhs.fileName;
        if (left != null && right != null) {
            return left.compareTo(right);
        } else {
            // A named link comes first. Two unnamed ones are equal, and the stable sort keeps their
            // order
            return (left == null ? 1 : 0) - (right == null ? 1 : 0);
        }
    }

    public void setLinks(List<Link> links) {
        this.links.clear();
        this.links.addAll(links);
        Collections.sort(this.links, this);
        notifyDataSetInvalidated();
    }

    class ViewHolder extends ItemHolder {

        @Bind(R.id.textTitle)
        TextView textTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
