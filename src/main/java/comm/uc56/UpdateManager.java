/*
 * Checks for app updates and installs them. getVersionModel copies the server's latest version
 * data into a VersionModel, getVersionCode reads the installed code, and showNoticeDialog offers
 * the update. Accepting shows a progress dialog and starts a background thread that downloads
 * server() plus the file name into the download folder of external storage. That thread shares
 * progress, cancelUpdate and apkFile with the main thread and reports through mHandler. mHandler
 * moves the bar and, when a download ends without cancelling, closes the dialog and opens the
 * installer.
 */
package comm.uc56;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import comm.ksoap.Comm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：读取服务器版本，下载并安装新版本
 */
public class UpdateManager {
	/**
	 * Message codes sent from the download thread to mHandler. DOWNLOAD is sent after each chunk
	 * is written; DOWNLOAD_FINISH is sent once, when a download that was not cancelled ends.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private Context mContext;
	private File apkFile;
	/**
	 * Percentage from 0 to 100, written by the download thread and read by mHandler on each
	 * DOWNLOAD message.
	 */
	private int progress;
	/**
	 * Set by the cancel button on the main thread. The download loop checks it before each read,
	 * and once it is set no finish message is sent.
	 */
	private boolean cancelUpdate = false;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;

	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates
	 * UpdateManager. That thread must be the main thread, because the handler touches mProgress
	 * and the dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == DOWNLOAD) {
				mProgress.setProgress(progress);
			} else if (msg.what == DOWNLOAD_FINISH) {
				mDownloadDialog.dismiss();
				installApk();
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/** 服务器上的最新版本 */
	public VersionModel getVersionModel() {
		// The server's version, function text and file name are copied from Version's own model
		// type into a VersionModel.
		Version.VersionModel top = new Version().getmodel();
		VersionModel m = new VersionModel();
		m.setVersion(top.getVersion());
		m.setV_function(top.getV_function());
		m.setV_filename(top.getV_filename());
		return m;
	}

	/** 已安装的版本号 */
	public int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			// An unknown package name gives 0 instead of throwing.
			return 0;
		}
	}

	/** 更新提示对话框 */
	public void showNoticeDialog(final VersionModel m) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件更新");
		// The dialog shows the version's function text, and accepting downloads its file name.
		builder.setMessage(m.getV_function());
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog(m.getV_filename());
			}
		});
		builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/** 下载对话框，显示进度 */
	private void showDownloadDialog(String fileName) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在更新");
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelUpdate = true;
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		// The thread is started after the dialog is shown and mProgress is assigned, so both exist
		// before any handler message needs them.
		new downloadApkThread(fileName).start();
	}

	/** 下载文件的线程 */
	private class downloadApkThread extends Thread {
		private String fileName;

		downloadApkThread(String fileName) {
			this.fileName = fileName;
		}

		public void run() {
			try {
				// For example, the file name app.apk is fetched from server()+"app.apk" and saved
				// under the same name in the download folder.
				HttpURLConnection conn = (HttpURLConnection) new URL(Comm.server() + fileName).openConnection();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File dir = new File(Environment.getExternalStorageDirectory(), "download");
				// mkdirs does nothing if the folder already exists.
				dir.mkdirs();
				apkFile = new File(dir, fileName);
				FileOutputStream fos = new FileOutputStream(apkFile);
				byte[] buf = new byte[1024];
				int count = 0;
				int numread;
				while (!cancelUpdate && (numread = is.read(buf)) > 0) {
					fos.write(buf, 0, numread);
					count += numread;
					// For example, 512000 of 1024000 bytes gives 0.5*100 = 50. The float division
					// keeps the fraction, which integer division would round down to 0 until the
					// last chunk.
					progress = (int) (((float) count / length) * 100);
					mHandler.sendEmptyMessage(DOWNLOAD);
				}
				fos.close();
				is.close();
				// A cancelled download stops early and sends no finish message, so the installer
				// never opens, and the partial file stays on disk.
				if (!cancelUpdate) {
					mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				}
			} catch (IOException e) {
				Log.e("UpdateManager", "下载出错", e);
			}
		}
	}

	/** 安装下载的文件 */
	private void installApk() {
		// ACTION_VIEW with the package-archive MIME type hands the file to the system installer.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}
