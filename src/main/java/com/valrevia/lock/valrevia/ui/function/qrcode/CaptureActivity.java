/*
 * Scans a QR code from the camera. onResume opens the camera and asks for one preview frame, and
 * each frame zxing cannot read asks for the next, so decoding goes frame by frame until one
 * succeeds. After a success no further frame is requested. The scan then either returns to the
 * caller as a result or opens ShareOpenLockActivity and closes the scanner, depending on how the
 * scanner was started. onPause releases the camera, and the next onResume opens a new one.
 */
package com.valrevia.lock.valrevia.ui.function.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.ui.function.lock.ShareOpenLockActivity;

import standin.camera.PreviewCamera;

/**
 * The QR scanner: decodes the camera's preview frames with zxing until one holds a code. Asked
 * for a serial number ("scan_sn") it returns the text as BUNDLE_KEY_SCAN_RESULT; otherwise the
 * code is a shared key, handed on to ShareOpenLockActivity.
 */
public class CaptureActivity extends BaseActivity implements PreviewCamera.FrameCallback {

    public static final String BUNDLE_KEY_SCAN_RESULT = "BUNDLE_KEY_SCAN_RESULT";

    private final MultiFormatReader reader = new MultiFormatReader();
    private PreviewCamera camera;
    /**
     * Set when the starting extras hold the key "scan_sn", whatever its value.
     */
    private boolean forSerial;

    @Override
    protected void getBundleExtras(Bundle extras) {
        forSerial = extras.containsKey("scan_sn");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.a(mToolbar, R.color.colorPrimary, R.color.colorPrimary).k(R.color.colorPrimary).h(false).c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initViewsAndEvents() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = PreviewCamera.open();
        camera.requestPreviewFrame(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        camera.release();
    }

    @Override
    public void onPreviewFrame(byte[] luminance, int width, int height) {
        // The whole frame is read from its top-left corner, with no cropping to a scan box and no
        // mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            onScanned(text);
        } catch (ReaderException e) {
            // No readable code in this frame, so one more is requested, which keeps the scan loop
            // going.
            camera.requestPreviewFrame(this);
        } finally {
            // Clears the reader's per-decode state whether or not the frame held a code, so the
            // next frame starts fresh.
            reader.reset();
        }
    }

    private void onScanned(String text) {
        if (forSerial) {
            Intent intent = new Intent();
            intent.putExtra(BUNDLE_KEY_SCAN_RESULT, text);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(BUNDLE_KEY_SCAN_RESULT, text);
            readyGoThenKill(ShareOpenLockActivity.class, bundle);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
