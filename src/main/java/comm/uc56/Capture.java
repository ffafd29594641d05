/*
 * Lets the user look up a waybill by scanning a barcode from the camera preview or by typing the
 * number. Both paths end in showBill, which starts ShowBillMsg with the number in the BillCode
 * extra. The camera is opened in onResume and released in onPause. Preview starts only once both
 * the camera and the preview surface exist, whichever of onResume or surfaceCreated comes second.
 * Each preview frame is handed to a ZXing reader, and the first frame that decodes opens the bill.
 */
package comm.uc56;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 查询标签：扫描或输入运单号，打开运单信息
 */
public class Capture extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * Tracks whether the preview surface exists, because onResume may run before or after
	 * surfaceCreated.
	 */
	private boolean hasSurface = false;
	/**
	 * One reader is reused for every frame and tries its default set of barcode formats.
	 */
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capure);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String code = ((EditText) findViewById(R.id.code)).getText().toString().trim();
				// The input is trimmed first, so blank or whitespace-only input shows the toast
				// instead of opening a bill.
				if (code.length() > 0) {
					showBill(code);
				} else {
					Toast.makeText(Capture.this, "请输入运单号！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		// The callback is set again on each resume because onPause clears it and a successful scan
		// clears it too.
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		// The callback is cleared before release so that no frame is delivered to a released
		// camera.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
		super.onPause();
	}

	private void startPreview() {
		try {
			// Both calls need the camera opened in onResume and an existing surface. An
			// IOException from attaching the surface is reported as a toast.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** 解码预览帧中的条码 */
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The frame's first width*height bytes are read as luminance, which is the Y plane that
		// leads an NV21 preview buffer. The crop covers the whole frame.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			// A NotFoundException only means this frame holds no barcode. The callback stays set
			// and the next frame is tried.
			String code = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			// Detaching here keeps the same barcode from opening the bill again on later frames.
			// Scanning resumes only when onResume sets the callback again.
			camera.setPreviewCallback(null);
			showBill(code);
		} catch (NotFoundException e) {
			// 这一帧没有条码
		}
	}

	private void showBill(String code) {
		Intent intent = new Intent(this, ShowBillMsg.class);
		intent.putExtra("BillCode", code);
		startActivity(intent);
	}
}
