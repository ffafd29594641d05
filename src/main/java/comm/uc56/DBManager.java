/*
 * Copies the bundled raw resource uc56 into the app's data directory as uc56.db, once; later calls
 * find the file and return. DB_PATH is static and set by the constructor, so it holds the path
 * only after a DBManager has been created.
 */
package comm.uc56;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把地区数据库(res/raw/uc56.db)复制到程序的数据目录
 */
public class DBManager {
	public static String DB_PATH;
	private Context context;

	public DBManager(Context context) {
		this.context = context;
		DB_PATH = context.getApplicationInfo().dataDir;
	}

	/** 数据库不存在时从资源复制 */
	public void openDatabase() {
		File file = new File(DB_PATH, "uc56.db");
		if (file.exists()) {
			return;
		}
		try {
			InputStream is = context.getResources().openRawResource(R.raw.uc56);
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			// read returns -1 at the end of the stream, which ends the loop. The data is copied in
			// 8 KB chunks.
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
		} catch (IOException e) {
			Log.e("DBManager", "复制数据库出错", e);
		}
	}
}
