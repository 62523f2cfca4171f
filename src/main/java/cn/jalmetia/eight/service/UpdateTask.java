/*
 * Runs JalmetiaUtils.buildClientResource for a Response on a background thread. When that
 * finishes, it closes the caller's progress dialog and shows the caller's prepared alert on the UI
 * thread.
 */
package cn.jalmetia.eight.service;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.utils.JalmetiaUtils;

public class UpdateTask extends AsyncTask<Response, Void, Void> {

	private Context context;
	private ProgressDialog progress;
	private AlertDialog.Builder builder;

	public UpdateTask(AlertDialog.Builder _builder,
			ProgressDialog _progress, Context _context) {
		builder = _builder;
		progress = _progress;
		context = _context;

	}

	@Override
	protected Void doInBackground(Response... response) {
		// Only the first argument is used, so execute must be given at least one Response.
		JalmetiaUtils.getInstance(context).buildClientResource(response[0]);
		return null;
	}



	@Override
	protected void onPostExecute(Void result) {
		// The alert is shown only if the progress dialog is still up; if it was already closed,
		// the task ends without showing anything.
		if (progress.isShowing()) {
			progress.dismiss();
			builder.show();
		}
		super.onPostExecute(result);
	}

}
