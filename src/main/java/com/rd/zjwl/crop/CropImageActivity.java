/*
 * Lets the user crop an image to a square avatar. onCreate decodes a down-sampled centre square of
 * the file named by the incoming "path" extra. The rotate buttons replace that bitmap with a
 * turned copy. Save scales it to SIZE × SIZE, writes it to the cache, and returns RESULT_OK with
 * the file's path. Cancel, or a failed write, ends the activity without that path.
 */
package com.rd.zjwl.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.rd.zjwl.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Avatar crop screen. It shows the centre square of the image at the "path" extra, turns it left
 * or right, and on save writes it as a SIZE × SIZE JPEG, returning that file's path as "path".
 */
public class CropImageActivity extends Activity implements OnClickListener {

	/** Side of the saved avatar, in pixels. */
	private static final int SIZE = 300;
	private ImageView image;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gl_modify_avatar);
		bitmap = loadSquare(getIntent().getStringExtra("path"));
		// A file that can't be decoded as an image gives null, and the screen closes before any
		// view or listener is set up.
		if (bitmap == null) {
			Toast.makeText(this, getString(R.string.none_picture), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		image = (ImageView) findViewById(R.id.gl_modify_avatar_image);
		image.setImageBitmap(bitmap);
		findViewById(R.id.gl_modify_avatar_rotate_left).setOnClickListener(this);
		findViewById(R.id.gl_modify_avatar_rotate_right).setOnClickListener(this);
		findViewById(R.id.gl_modify_avatar_save).setOnClickListener(this);
		findViewById(R.id.gl_modify_avatar_cancel).setOnClickListener(this);
	}

	/** Decodes the file, sampled down while it stays at least SIZE across, and keeps its centre square. */
	private static Bitmap loadSquare(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the image size, with no pixels, so a sample size can be
		// picked before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.min(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		// Doubles inSampleSize while the sampled short side stays at least SIZE. A 4000×3000 photo
		// has a side of 3000, so the size goes to 2, 4 and then 8 (3000/8 = 375). It stops before
		// 16 (187), so the image decodes at 500×375.
		while (side / (options.inSampleSize * 2) >= SIZE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap full = BitmapFactory.decodeFile(path, options);
		if (full == null) {
			return null;
		}
		// The side is recomputed from the decoded bitmap because sampling changed its size. For
		// 500×375, the kept square is 375 wide and starts at x 62, y 0.
		side = Math.min(full.getWidth(), full.getHeight());
		return Bitmap.createBitmap(full, (full.getWidth() - side) / 2, (full.getHeight() - side) / 2, side, side);
	}

	private void rotate(int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// The bitmap is square, so a quarter turn keeps its size; the turned copy replaces the
		// field and the view.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		image.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gl_modify_avatar_rotate_left:
				rotate(-90);
				break;
			case R.id.gl_modify_avatar_rotate_right:
				rotate(90);
				break;
			case R.id.gl_modify_avatar_save:
				// Each save overwrites the same cache file, so only the latest crop is kept there.
				File file = new File(getCacheDir(), "avatar.jpg");
				try {
					FileOutputStream out = new FileOutputStream(file);
					// Scaling to SIZE happens only here, so rotations work on the larger square.
					// JPEG quality is 90.
					Bitmap.createScaledBitmap(bitmap, SIZE, SIZE, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
					setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
				} catch (IOException e) {
					e.printStackTrace();
				}
				finish();
				break;
			case R.id.gl_modify_avatar_cancel:
				setResult(RESULT_CANCELED);
				finish();
				break;
		}
	}
}
