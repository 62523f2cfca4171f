/*
 * Downloads one url on a new background thread into a download folder on external storage, then
 * toasts the outcome on the main thread.
 */
package cn.jalmetia.eight.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;

/**
 * 网页中的文件下载, 存到SD卡的download目录, 文件名取自url
 */
public class DownloadItem {

	private Context context;
	private String url;

	public DownloadItem(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public void startDownload() {
		new Thread() {
			@Override
			public void run() {
				String dir = Environment.getExternalStorageDirectory().getPath() + "/download";
				JalmetiaUtils.getInstance().makeDirs(dir);
				final File file = new File(dir, getFileName());
				FileDownloadThread download = new FileDownloadThread(url, file);
				// run() is called directly, so the download happens on this worker thread and
				// isFinished is read only after it returns.
				download.run();
				final boolean finished = download.isFinished();
				// A Toast needs a Looper thread, so the result is posted to the main looper.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, finished ? "下载完成：" + file.getPath() : "下载失败",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}

	// url最后一段, 去掉?后的参数
	private String getFileName() {
		String name = url;
		int queryIndex = name.indexOf("?");
		if (queryIndex >= 0) {
			name = name.substring(0, queryIndex);
		}
		// Example: …/files/a.pdf?v=2 becomes …/files/a.pdf, then a.pdf; a url with no slash is
		// returned whole.
		return name.substring(name.lastIndexOf("/") + 1);
	}
}
