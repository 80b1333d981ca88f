/*
 * Checks CropImageActivity under Robolectric. start() writes a three-colour PNG to the app's files
 * directory and passes its absolute path as the "path" extra. It then builds the activity through
 * setup, so its views exist before a test clicks them. Each test taps save or cancel and reads the
 * result the activity set before finishing.
 */
package com.rd.zjwl.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.rd.zjwl.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

	/** A 120 × 40 picture in three squares: red, green and blue. */
	private CropImageActivity start() throws Exception {
		Bitmap picture = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 120; x++) {
			for (int y = 0; y < 40; y++) {
				// Columns 0–39 are red, 40–79 green and 80–119 blue, so the 40 × 40 centre square
				// is the only all-green square.
				picture.setPixel(x, y, x < 40 ? Color.RED : x < 80 ? Color.GREEN : Color.BLUE);
			}
		}
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the picture the activity decodes has exactly these colours.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class);
		intent.putExtra("path", file.getAbsolutePath());
		return Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
	}

	@Test
	public void saveReturnsTheCentreSquareScaled() throws Exception {
		CropImageActivity activity = start();
		activity.findViewById(R.id.gl_modify_avatar_save).performClick();

		ShadowActivity shadow = shadowOf(activity);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Bitmap saved = BitmapFactory.decodeFile(shadow.getResultIntent().getStringExtra("path"));
		// The 40 × 40 centre square comes back scaled up to 300 × 300.
		assertEquals(300, saved.getWidth());
		assertEquals(300, saved.getHeight());
		// Only the green middle square is kept.
		for (int[] at : new int[][] {{5, 5}, {150, 150}, {294, 294}}) {
			int pixel = saved.getPixel(at[0], at[1]);
			// Points near two corners and the centre are checked, so red or blue from a wrong crop
			// would show. The loose bounds allow for blended colours from scaling.
			assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60);
		}
	}

	@Test
	public void cancelReturnsCanceled() throws Exception {
		CropImageActivity activity = start();
		activity.findViewById(R.id.gl_modify_avatar_cancel).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
