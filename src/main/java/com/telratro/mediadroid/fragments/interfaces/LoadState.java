/*
 * Load progress states used by the grid and recycler base fragments.
 */
package com.telratro.mediadroid.fragments.interfaces;

public enum LoadState {
    IDLE, LOADED, LOADING;
}
