/*
 * Downloads an image on a new thread for each call and sets it on the ImageView through post,
 * because views may only be changed on the UI thread. Any failure is logged and leaves the view as
 * it was.
 */
package comm.uc56;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 在后台线程下载网络图片并显示
 */
public class loadUrlImages {

	/**
	 * @param img 显示图片的控件
	 * @param url 图片地址
	 * @param cache 未使用：每次都重新下载
	 */
	public void loadImage(final ImageView img, final String url, boolean cache) {
		new Thread() {
			public void run() {
				try {
					InputStream is = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					img.post(new Runnable() {
						public void run() {
							img.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					Log.e("loadUrlImages", "下载图片出错:" + url, e);
				}
			}
		}.start();
	}
}
