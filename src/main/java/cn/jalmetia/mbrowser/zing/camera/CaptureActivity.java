/*
 * Scans barcodes from the camera preview. onResume opens the camera and starts the preview once
 * the SurfaceView's surface exists, asking for one preview frame at a time. Each frame goes to
 * zxing: a miss requests the next frame, and a hit passes the text and format to
 * CaptureResultActivity and closes this screen. The hasSurface flag, set by the surface callbacks,
 * decides whether onResume starts the preview itself or waits for surfaceCreated. onPause releases
 * the camera, so every resume opens it afresh.
 */
package cn.jalmetia.mbrowser.zing.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import cn.jalmetia.eight.ui.CaptureResultActivity;
import cn.jalmetia.eightgrid_11208.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 扫码界面：打开摄像头预览，用 zxing 逐帧解码，扫到条码后打开扫描结果界面
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private SurfaceView surfaceView;
	private Camera camera;
	// 预览的 Surface 是否已经建好
	private boolean hasSurface;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.capture);
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			// 摄像头被别的应用占用
			e.printStackTrace();
		}
		if (camera == null) {
			// 没有可用的摄像头：不预览
			return;
		}
		// 每次只要一帧，解不出再要下一帧
		camera.setOneShotPreviewCallback(this);
		SurfaceHolder holder = surfaceView.getHolder();
		// A surface kept from an earlier resume gets no new surfaceCreated call, so the preview
		// has to start here.
		if (hasSurface) {
			startPreview(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		// 释放摄像头
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Once the surface exists, the callback stays registered so surfaceDestroyed can still
		// clear hasSurface.
		if (!hasSurface) {
			surfaceView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	private void startPreview(SurfaceHolder holder) {
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** 预览帧（NV21）：前 width*height 个字节是亮度，交给 zxing 解码 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		// The crop equals the full preview size, so the whole frame is searched, unmirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				size.width, size.height, 0, 0, size.width, size.height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			Result result = reader.decode(bitmap);
			handleDecode(result);
		} catch (NotFoundException e) {
			// 这一帧里没有条码，等下一帧
			cam.setOneShotPreviewCallback(this);
		}
	}

	/** 扫到条码：把内容和条码类型交给扫描结果界面 */
	private void handleDecode(Result result) {
		Intent intent = new Intent(this, CaptureResultActivity.class);
		intent.putExtra("SCAN_RESULT", result.getText());
		intent.putExtra("BARCODE_TYPE", result.getBarcodeFormat().name());
		startActivity(intent);
		// Finishing here means Back on the result screen does not return to a live scanner.
		finish();
	}

}
