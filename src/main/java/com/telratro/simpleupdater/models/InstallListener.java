/*
 * Callbacks for one install run: onStart before the download, onFinish with its result.
 */
package com.telratro.simpleupdater.models;

public interface InstallListener {

	public void onStart();

    public void onFinish(boolean success);
}
