/*
 * Wires the required back button to AnimeListFragment.onClick through a debouncing listener, which
 * drops rapid repeat clicks. Nothing is stored on the fragment, so unbind has nothing to clear.
 */
package pw.ioob.animedroid.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pw.ioob.animedroid.R;

public class AnimeListFragment$$ViewBinder<T extends AnimeListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.buttonBack, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
