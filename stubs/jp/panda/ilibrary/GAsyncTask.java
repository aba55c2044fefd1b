// Replacement for the jp.panda.ilibrary background task: the platform's AsyncTask under the name
// that the app's loaders extend.
package jp.panda.ilibrary;

import android.os.AsyncTask;

public abstract class GAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
