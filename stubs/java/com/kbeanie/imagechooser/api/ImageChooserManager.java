package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the image-chooser library's ImageChooserManager. ChooserType.REQUEST_PICK_PICTURE
 * picks an image from the gallery, REQUEST_CAPTURE_PICTURE takes one with the camera; choose()
 * starts that activity with the type as request code. submit() copies the picked image into the
 * app's files dir, writes a JPEG thumbnail (at most THUMB_SIZE px on the longer side) next to it
 * and reports both paths, synchronously.
 */
public class ImageChooserManager {

	private static final int THUMB_SIZE = 96;

	private final Activity mActivity;
	private final int mType;
	private MediaChooserListener mListener;
	private File mCaptureFile;

	public ImageChooserManager(Activity activity, int type) {
		mActivity = activity;
		mType = type;
	}

	public void setImageChooserListener(MediaChooserListener listener) {
		mListener = listener;
	}

	public void choose() throws Exception {
		Intent intent;
		if (mType == ChooserType.REQUEST_PICK_PICTURE) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else if (mType == ChooserType.REQUEST_CAPTURE_PICTURE) {
			File dir = mActivity.getExternalFilesDir(null);
			if (dir == null) {
				dir = mActivity.getFilesDir();
			}
			mCaptureFile = File.createTempFile("capture_", ".jpg", dir);
			Uri output = Uri.fromFile(mCaptureFile);
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
			if (Build.VERSION.SDK_INT >= 16) {
				// Grant the camera app write access to the output ourselves; with clip data
				// already set the platform skips re-registering the file with the media store.
				intent.setClipData(ClipData.newRawUri("", output));
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
						| Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
		} else {
			throw new IllegalArgumentException("Unknown chooser type " + mType);
		}
		mActivity.startActivityForResult(intent, mType);
	}

	public void submit(int requestCode, Intent data) {
		ChosenImage image;
		try {
			image = process(requestCode, data);
		} catch (Exception e) {
			if (mListener != null) {
				mListener.onError(e.getMessage() != null ? e.getMessage() : e.toString());
			}
			return;
		}
		if (mListener != null) {
			mListener.onImageChosen(image);
		}
	}

	private ChosenImage process(int requestCode, Intent data) throws IOException {
		InputStream in;
		if (requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
			if (mCaptureFile == null || !mCaptureFile.isFile()) {
				throw new IOException("No captured image");
			}
			in = new FileInputStream(mCaptureFile);
		} else if (requestCode == ChooserType.REQUEST_PICK_PICTURE) {
			Uri uri = data != null ? data.getData() : null;
			if (uri == null) {
				throw new IOException("No image was picked");
			}
			in = mActivity.getContentResolver().openInputStream(uri);
			if (in == null) {
				throw new IOException("Cannot read " + uri);
			}
		} else {
			throw new IOException("Unknown request code " + requestCode);
		}

		File dir = mActivity.getFilesDir();
		File original = File.createTempFile("image_", ".jpg", dir);
		OutputStream out = new FileOutputStream(original);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}

		Bitmap bitmap = BitmapFactory.decodeFile(original.getAbsolutePath());
		if (bitmap == null) {
			throw new IOException("Not a readable image");
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(width, height));
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
				Math.max(1, Math.round(height * scale)), true);
		File thumbnail = new File(dir, original.getName().replace(".jpg", "_thumb.jpg"));
		OutputStream thumbOut = new FileOutputStream(thumbnail);
		try {
			thumb.compress(Bitmap.CompressFormat.JPEG, 90, thumbOut);
		} finally {
			thumbOut.close();
		}
		return new ChosenImage(original.getAbsolutePath(), thumbnail.getAbsolutePath());
	}
}
