package com.example.baseutils.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baseutils.R;
import com.example.baseutils.base_ui.BaseActivity;
import com.example.baseutils.utils.UIUtils;
import com.example.baseutils.utils.scaner.RxQrBarTool;
import com.google.zxing.Result;

import java.io.IOException;
import java.io.InputStream;

/**
 * 二维码扫描
 * <p>
 * Started with startActivityForResult; on success it returns result code 7 with the decoded
 * text in the extra "params".
 * <p>
 * Stand-in for the camera: the camera is a device, so no live preview frames are read here.
 * The image to decode comes instead from the launching Intent (a Bitmap in the extra "bitmap",
 * or an image Uri as the Intent data) or from an image the user picks; it is decoded with
 * ZXing through RxQrBarTool.
 */
public class ActivityScanerCode extends BaseActivity {

    /**
     * 扫描成功的返回码
     */
    public static final int RESULT_SCAN = 7;
    /**
     * 返回二维码内容的key
     */
    public static final String PARAMS = "params";
    /**
     * 传入待识别图片的key（替代相机画面）
     */
    public static final String EXTRA_BITMAP = "bitmap";

    /**
     * Request code for the image picker; only onActivityResult checks it.
     */
    private static final int REQUEST_PHOTO = 1;
    /**
     * 读入图片的最大边长，单位像素
     */
    private static final int MAX_SIZE = 1024;

    private ImageView mImage;
    private TextView mHint;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_scaner_code;
    }

    @Override
    protected void setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.black);
    }

    @Override
    protected boolean setIsNeedBlackStateBar() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mImage = findViewById(R.id.Act_Scaner_Image);
        mHint = findViewById(R.id.Act_Scaner_Hint);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A Bitmap extra wins over the Intent data. With neither, nothing is decoded and the
        // screen waits for the user to pick an image.
        Bitmap bitmap = intent.getParcelableExtra(EXTRA_BITMAP);
        if (bitmap != null) {
            decode(bitmap);
        } else if (intent.getData() != null) {
            decode(loadBitmap(intent.getData()));
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.Act_Scaner_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The picker opens through the guarded listener, so a second tap within 500 ms shows a
        // toast instead of opening a second picker.
        setOnDoubleClickListener(findViewById(R.id.Act_Scaner_Photo), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a Uri, changes nothing and the hint keeps its text.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            decode(loadBitmap(data.getData()));
        }
    }

    /**
     * 识别图片中的二维码，成功则带着内容返回
     */
    private void decode(Bitmap bitmap) {
        if (bitmap == null) {
            mHint.setText("图片读取失败");
            return;
        }
        // The image is shown before decoding, so on failure the user sees which picture was not
        // recognised.
        mImage.setImageBitmap(bitmap);
        // RxQrBarTool recycles the bitmap it gets, so it gets a copy and the shown one stays.
        Result result = RxQrBarTool.decodeFromPhoto(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        // On failure the activity stays open with a hint; a result is only set on success.
        if (result == null || result.getText() == null) {
            mHint.setText("未识别到二维码，请换一张图片");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(PARAMS, result.getText());
        // setResult must come before finish, or the caller does not receive RESULT_SCAN and
        // PARAMS.
        setResult(RESULT_SCAN, intent);
        finish();
    }

    /**
     * 读取图片，边长大于MAX_SIZE时按2的倍数缩小
     */
    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only width and height; no pixels are allocated.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // Halve until both sides fit: a 4000x3000 image gives sample 2 (2000 is still > 1024),
            // then 4, which decodes to about 1000x750.
            int sample = 1;
            while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
                sample *= 2;
            }
            // Fresh options, so inJustDecodeBounds is off and the second pass returns pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            // The stream is opened again because the first pass has already read from it.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
