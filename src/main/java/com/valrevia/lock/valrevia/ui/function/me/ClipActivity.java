package com.valrevia.lock.valrevia.ui.function.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.common.album.ui.SelectAlbumActivity;
import com.common.utils.ToastUtil;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Crops the photo picked in the album to the square in its middle (as large as the photo's
 * shorter side allows, at most MAX_SIDE pixels), writes it to a PNG file in the cache and returns
 * that file's path to PersonalInformationActivity.
 */
public class ClipActivity extends BaseActivity {

    /** The result extra PersonalInformationActivity reads the cropped file's path from. */
    static final String RESULT_PATH = "";

    static final int MAX_SIDE = 400;

    private Bitmap photo;

    @Override
    protected void getBundleExtras(Bundle extras) {
        List<String> picked = extras.getStringArrayList(SelectAlbumActivity.RESULT_IMAGES);
        if (picked != null && !picked.isEmpty()) {
            photo = BitmapFactory.decodeFile(picked.get(0));
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_clip;
    }

    @Override
    protected void initViewsAndEvents() {
        if (photo == null) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_clip)).setImageBitmap(photo);
        findViewById(R.id.btn_clip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
    }

    private void clip() {
        int side = Math.min(photo.getWidth(), photo.getHeight());
        Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
        if (side > MAX_SIDE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true);
        }
        File out = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            ToastUtil.show(e.toString());
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(RESULT_PATH, out.getAbsolutePath()));
        finish();
    }
}
