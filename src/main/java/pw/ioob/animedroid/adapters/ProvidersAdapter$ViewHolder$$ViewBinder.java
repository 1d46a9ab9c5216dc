/*
 * Binds the platform text views text1 and text2 into ProvidersAdapter.ViewHolder and clears them
 * on unbind. Both are required, so an item layout lacking either id makes findRequiredView fail.
 */
package pw.ioob.animedroid.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class ProvidersAdapter$ViewHolder$$ViewBinder<T extends ProvidersAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T holder, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.text1, "field 'text1'");
    holder.text1 = finder.castView(view, android.R.id.text1, "field 'text1'");
    view = finder.findRequiredView(source, android.R.id.text2, "field 'text2'");
    holder.text2 = finder.castView(view, android.R.id.text2, "field 'text2'");
  }

  @Override public void unbind(T holder) {
    holder.text1 = null;
    holder.text2 = null;
  }
}
