// Stand-in for Android-Image-Cropper 2.x (com.theartofdev.edmodo:android-image-cropper), which no
// registry serves: instead of letting the user drag a crop window, it takes the largest centred
// region of the requested aspect ratio, scales it to the requested size and returns it as a JPEG.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent options = getIntent();
        // Decoding a camera photo can take a while, so it is kept off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Intent result = new Intent();
                int resultCode;
                try {
                    result.putExtra(CropImage.EXTRA_RESULT_URI, crop(options));
                    resultCode = RESULT_OK;
                } catch (Exception e) {
                    result.putExtra(CropImage.EXTRA_RESULT_ERROR, e);
                    resultCode = CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE;
                }
                final int code = resultCode;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(code, result);
                        finish();
                    }
                });
            }
        }, "CropImage").start();
    }

    private Uri crop(Intent options) throws IOException {
        Uri source = options.getParcelableExtra(CropImage.EXTRA_SOURCE);
        if (source == null) {
            throw new IOException("No image to crop");
        }
        int ratioX = options.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_X, 1);
        int ratioY = options.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_Y, 1);
        boolean fixAspectRatio = options.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false);
        int requestedWidth = options.getIntExtra(CropImage.EXTRA_REQUESTED_WIDTH, 0);
        int requestedHeight = options.getIntExtra(CropImage.EXTRA_REQUESTED_HEIGHT, 0);
        String sizeOption = options.getStringExtra(CropImage.EXTRA_REQUESTED_SIZE_OPTIONS);
        CropImageView.RequestSizeOptions sizeOptions = sizeOption == null
                ? CropImageView.RequestSizeOptions.NONE
                : CropImageView.RequestSizeOptions.valueOf(sizeOption);
        int quality = options.getIntExtra(CropImage.EXTRA_OUTPUT_QUALITY, 90);
        boolean resize = sizeOptions != CropImageView.RequestSizeOptions.NONE
                && requestedWidth > 0 && requestedHeight > 0;

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Unable to decode image: " + source);
        }

        // Camera photos are often stored sideways with an EXIF orientation; the crop is worked
        // out on the image as it should be seen.
        int rotation = readRotation(source);
        boolean swapped = rotation == 90 || rotation == 270;
        int width = swapped ? bounds.outHeight : bounds.outWidth;
        int height = swapped ? bounds.outWidth : bounds.outHeight;
        int[] cropSize = cropSize(width, height, fixAspectRatio, ratioX, ratioY);

        // Halve while the crop stays at least the requested size, to keep large photos in memory.
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 1;
        if (resize) {
            while (cropSize[0] / (decodeOptions.inSampleSize * 2) >= requestedWidth
                    && cropSize[1] / (decodeOptions.inSampleSize * 2) >= requestedHeight) {
                decodeOptions.inSampleSize *= 2;
            }
        }
        Bitmap bitmap = decode(source, decodeOptions);
        if (bitmap == null) {
            throw new IOException("Unable to decode image: " + source);
        }

        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = replace(bitmap, Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }

        int[] sampledCrop = cropSize(bitmap.getWidth(), bitmap.getHeight(), fixAspectRatio, ratioX, ratioY);
        int left = (bitmap.getWidth() - sampledCrop[0]) / 2;
        int top = (bitmap.getHeight() - sampledCrop[1]) / 2;
        bitmap = replace(bitmap, Bitmap.createBitmap(bitmap, left, top, sampledCrop[0], sampledCrop[1]));

        if (resize) {
            int[] size = scaledSize(bitmap.getWidth(), bitmap.getHeight(), requestedWidth, requestedHeight, sizeOptions);
            if (size[0] != bitmap.getWidth() || size[1] != bitmap.getHeight()) {
                bitmap = replace(bitmap, Bitmap.createScaledBitmap(bitmap, size[0], size[1], true));
            }
        }

        File file = File.createTempFile("cropped", ".jpg", getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("Unable to write cropped image");
            }
        } finally {
            bitmap.recycle();
        }
        return Uri.fromFile(file);
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            if (in == null) {
                throw new IOException("Unable to open image: " + source);
            }
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private int readRotation(Uri source) {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            if (in == null) {
                return 0;
            }
            return new ExifInterface(in).getRotationDegrees();
        } catch (IOException e) {
            // No readable EXIF data: the image is taken as it is stored.
            return 0;
        }
    }

    /** The largest width and height of the given aspect ratio that fit in the image. */
    private static int[] cropSize(int width, int height, boolean fixAspectRatio, int ratioX, int ratioY) {
        if (!fixAspectRatio || ratioX <= 0 || ratioY <= 0) {
            return new int[]{width, height};
        }
        int cropWidth = width;
        int cropHeight = (int) ((long) width * ratioY / ratioX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * ratioX / ratioY);
        }
        return new int[]{Math.max(1, cropWidth), Math.max(1, cropHeight)};
    }

    /**
     * RESIZE_EXACT stretches to the requested size; RESIZE_FIT also enlarges a smaller crop to fit
     * inside it; SAMPLING and RESIZE_INSIDE only shrink a larger crop to fit inside it.
     */
    private static int[] scaledSize(int width, int height, int requestedWidth, int requestedHeight,
                                    CropImageView.RequestSizeOptions sizeOptions) {
        if (sizeOptions == CropImageView.RequestSizeOptions.RESIZE_EXACT) {
            return new int[]{requestedWidth, requestedHeight};
        }
        float scale = Math.min((float) requestedWidth / width, (float) requestedHeight / height);
        if (scale > 1f && sizeOptions != CropImageView.RequestSizeOptions.RESIZE_FIT) {
            return new int[]{width, height};
        }
        return new int[]{Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale))};
    }

    /** Frees the old bitmap once a new one has been made from it. */
    private static Bitmap replace(Bitmap old, Bitmap replacement) {
        if (replacement != old) {
            old.recycle();
        }
        return replacement;
    }
}
