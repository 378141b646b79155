// Stand-in for the photo-picking library's TakePhotoImpl: takes a picture with the device's camera
// app or picks one with the system's content picker (the framework's intents), crops it to the
// asked aspect into the output file (with the system crop activity, or in code when there is none
// or own crop is asked), makes a compressed copy when enabled, and tells the TakeResultListener.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.model.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int CAPTURE = 1001, PICK = 1002, CROP = 1003;
    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outUri = savedInstanceState.getParcelable("takephoto.outUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("takephoto.crop");
            compressConfig = (CompressConfig) savedInstanceState.getSerializable("takephoto.compress");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto.outUri", outUri);
        outState.putSerializable("takephoto.crop", cropOptions);
        outState.putSerializable("takephoto.compress", compressConfig);
    }

    @Override
    public void onEnableCompress(CompressConfig config) {
        compressConfig = config;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        outUri = outPutUri;
        cropOptions = options;
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri), CAPTURE);
    }

    @Override
    public void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options) {
        outUri = outPutUri;
        cropOptions = options;
        start(new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), PICK);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(new TResult(null), "no app for " + intent.getAction());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CAPTURE && requestCode != PICK && requestCode != CROP) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            if (requestCode != CROP) {
                Uri source = requestCode == CAPTURE ? outUri : data.getData();
                Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(source, "image/*")
                        .putExtra("crop", "true").putExtra("aspectX", cropOptions.aspectX)
                        .putExtra("aspectY", cropOptions.aspectY).putExtra(MediaStore.EXTRA_OUTPUT, outUri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (!cropOptions.withOwnCrop && crop.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(crop, CROP);
                    return;
                }
                // With own crop, or when no system crop activity exists, the largest centred part
                // is cut in code and no screen is shown, unlike TakePhoto, whose own crop lets the
                // user choose the part to keep.
                cropInCode(source);
            }
            String path = outUri.getPath();
            listener.takeSuccess(new TResult(new TImage(compressConfig == null ? null : compress(path))));
        } catch (IOException e) {
            listener.takeFail(new TResult(null), e.getMessage());
        }
    }

    /** The largest centred part of the source with the asked aspect, written to the output file. */
    private void cropInCode(Uri source) throws IOException {
        Bitmap src;
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            src = BitmapFactory.decodeStream(in);
        }
        if (src == null) throw new IOException("not an image: " + source);
        int w = src.getWidth(), h = src.getHeight();
        int cw = Math.min(w, h * cropOptions.aspectX / cropOptions.aspectY);
        int ch = Math.min(h, cw * cropOptions.aspectY / cropOptions.aspectX);
        Bitmap cropped = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
        write(new File(outUri.getPath()), jpeg(cropped, 100));
    }

    /** Scales down to maxPixel on the longer side, then lowers the JPEG quality until maxSize. */
    private String compress(String path) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        decode(path, o);
        int max = compressConfig.maxPixel;
        o.inSampleSize = 1;
        while (max > 0 && Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= max) {
            o.inSampleSize *= 2;
        }
        o.inJustDecodeBounds = false;
        Bitmap bitmap = decode(path, o);
        if (bitmap == null) throw new IOException("not an image: " + path);
        float scale = max > 0 ? (float) max / Math.max(bitmap.getWidth(), bitmap.getHeight()) : 1;
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        int quality = 90;
        byte[] bytes = jpeg(bitmap, quality);
        while (compressConfig.maxSize > 0 && bytes.length > compressConfig.maxSize && quality > 10) {
            quality -= 10;
            bytes = jpeg(bitmap, quality);
        }
        File file = new File(path);
        File out = new File(file.getParentFile(), "compress_" + file.getName());
        write(out, bytes);
        return out.getPath();
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static byte[] jpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        return bytes.toByteArray();
    }

    private static void write(File file, byte[] bytes) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
