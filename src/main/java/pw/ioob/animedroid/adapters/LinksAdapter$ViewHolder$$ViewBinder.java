/*
 * Binds LinksAdapter.ViewHolder's title to the row's required text view and nulls it on unbind. A
 * layout without that view makes findRequiredView fail.
 */
package pw.ioob.animedroid.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import pw.ioob.animedroid.R;

// Generated code from Butter Knife. Do not modify!
public class LinksAdapter$ViewHolder$$ViewBinder<T extends LinksAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T holder, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
    holder.textTitle = finder.castView(view, R.id.textTitle, "field 'textTitle'");
  }

  @Override public void unbind(T holder) {
    holder.textTitle = null;
  }
}
