package com.telratro.mediadroid.ui.visibility;

/**
 * Contract for a player controls overlay that can be hidden and destroyed, and that reports
 * through VisibilityListener when it shows or hides.
 */
public interface BasePlayerController {
    void setOnVisibilityChangedListener(VisibilityListener listener);
    void hide();
    void destroy();

    interface VisibilityListener {
        void onShow();
        void onHide();
    }
}
