/*
 * Lets a fragment report whether it consumed a back press.
 */
package com.telratro.mediadroid.fragments.interfaces;

public interface BackHandler {

    public boolean onBackPressed();

}
