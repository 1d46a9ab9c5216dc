/*
 * Wires EntryAdapter.ViewHolder fields to the views of an inflated row and clears them again on
 * unbind. The poster and favorite toggle are optional, so a layout without them leaves those
 * fields null. A missing title view makes findRequiredView fail instead.
 */
package pw.ioob.animedroid.adapters;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import pw.ioob.animedroid.R;

// Generated code from Butter Knife. Do not modify!
public class EntryAdapter$ViewHolder$$ViewBinder<T extends EntryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T holder, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.imagePoster, null);
    holder.imagePoster = finder.castView(view, R.id.imagePoster, "field 'imagePoster'");
    view = finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
    holder.textTitle = finder.castView(view, R.id.textTitle, "field 'textTitle'");
    view = finder.findOptionalView(source, R.id.toggleFavorite, null);
    holder.toggleFavorite = finder.castView(view, R.id.toggleFavorite, "field 'toggleFavorite'");
    // The checked-change listener is attached only when the toggle exists. It forwards each change
    // to the holder's onCheckedChanged.
    if (view != null) {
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
  }

  @Override public void unbind(T holder) {
    holder.imagePoster = null;
    holder.textTitle = null;
    holder.toggleFavorite = null;
  }
}
