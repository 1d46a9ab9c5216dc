/*
 * Connects EpisodesAdapter.ViewHolder's title and watched checkbox to the row's views and clears
 * both on unbind. Both views are required, so a layout missing either makes findRequiredView fail.
 * The checkbox listener is attached unconditionally and forwards every change to the holder's
 * onCheckedChanged.
 */
package pw.ioob.animedroid.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import pw.ioob.animedroid.R;

// Generated code from Butter Knife. Do not modify!
public class EpisodesAdapter$ViewHolder$$ViewBinder<T extends EpisodesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T holder, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
    holder.textTitle = finder.castView(view, R.id.textTitle, "field 'textTitle'");
    // The message names both the field and the listener method, since this one view serves both.
    view = finder.findRequiredView(source, R.id.toggleWatched, "field 'toggleWatched' and method 'onCheckedChanged'");
    holder.toggleWatched = finder.castView(view, R.id.toggleWatched, "field 'toggleWatched'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          holder.onCheckedChanged(p0, p1);
        }
      });
  }

  @Override public void unbind(T holder) {
    holder.textTitle = null;
    holder.toggleWatched = null;
  }
}
