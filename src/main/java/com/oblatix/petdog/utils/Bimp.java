package com.oblatix.petdog.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class Bimp {

	/** The picture at path, or null when it cannot be read. */
	public static Bitmap getLoacalBitmap(String path) {
		// The file is decoded at full size, with no sampling.
		return BitmapFactory.decodeFile(path);
	}

	/** image stretched to x*y with corners rounded by outerRadiusRat pixels; null for no image. */
	public static Bitmap createFramedPhoto(int x, int y, Bitmap image, int outerRadiusRat) {
		if (image == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		// CLAMP repeats the edge pixels if the drawn rect ever goes past the scaled image.
		BitmapShader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Each axis is scaled on its own, so the aspect ratio is not kept. A 200x100 image drawn
		// into 100x100 is scaled 0.5 across and 1 down.
		matrix.setScale((float) x / image.getWidth(), (float) y / image.getHeight());
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		// The same pixel radius is used for both corner axes.
		new Canvas(output).drawRoundRect(new RectF(0, 0, x, y), outerRadiusRat, outerRadiusRat, paint);
		return output;
	}
}
