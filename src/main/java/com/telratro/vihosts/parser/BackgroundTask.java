package com.telratro.vihosts.parser;

import android.os.AsyncTask;

/**
 * Runs doInBackground on a worker thread with the parameters given to execute, unchanged, and
 * onPostExecute on the UI thread.
 */
public abstract class BackgroundTask extends AsyncTask<Object, Object, Object> {
}
