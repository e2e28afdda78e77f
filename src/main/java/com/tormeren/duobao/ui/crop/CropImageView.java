/*
 * Image view that sizes a centered crop box from its own dimensions and scales the shown bitmap to
 * cover that box. Before each draw, onPreDraw recomputes the box, stores its size and top-left
 * offsets in fields, and sets the minimum scale. onLayout and setImageBitmap read those fields and
 * apply the cover scale once the box size is nonzero.
 */
package com.tormeren.duobao.ui.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;

public class CropImageView extends ZoomImageView implements ViewTreeObserver.OnPreDrawListener {

	public int cropWidth;
	public int cropHeight;

	public int aspectX = 1;
	public int aspectY = 1;

	public int limitTop;
	public int limitLeft;

	/**
	 * Takes the larger of the width and height ratios, each capped at 3, so the bitmap covers the
	 * box on both axes. For example, an 864x864 box over a 432x1728 bitmap gives max(2, 0.5) = 2.
	 * Returns 1 when there is no bitmap or no box yet.
	 */
	public float computeScale(){
		if(cropBitmap.bitmap!=null&&cropWidth!=0&&cropHeight!=0) {

			float width = cropBitmap.getWidth();
			float height = cropBitmap.getHeight();

			float scale = Math.max(Math.min(cropWidth / width, 3), Math.min(cropHeight / height, 3));
			Log.v("scale", "" + scale);
			return scale;
		}
		else
			return 1;
	}
	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers itself so that the box is recomputed before every draw.
		getViewTreeObserver().addOnPreDrawListener(this);

	}

	public void setImageBitmap(CropBitmap cropBitmap_){
		super.setImageBitmap(cropBitmap_.bitmap);

		// A zero box size means onPreDraw has not run yet, so no scale is applied here.
		if(cropWidth!=0&&cropHeight!=0)
			setScale(computeScale());
	}

	@Override
	public int getLimitLeft() {
		return limitLeft;
	}

	@Override
	public int getLimitTop() {
		return limitTop;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if(cropWidth!=0&&cropHeight!=0)
			setScale(computeScale());
		
	}

	@Override
	public boolean onPreDraw() {

		int width = getWidth();
		int height = getHeight();
		Rect bitmapRect = new Rect(0, 0, width, height);
		// The box side is 4/5 of the shorter view side, but never under 500 px. For 1080x1920 that
		// gives 864; with the default aspect 1:1 the box is 864x864.
		int d = Math.min(width, height);


		d = d*4/5;
		d = Math.max(d, 500);


		int cropWidth = d, cropHeight = d;
		// With aspect 4:3 and d = 864, the height becomes 648. A zero in either term keeps the box
		// square.
		if (aspectX != 0 && aspectY != 0) {
			if (aspectX > aspectY) {
				cropHeight = cropWidth * aspectY / aspectX;
			} else {
				cropWidth = cropHeight * aspectX / aspectY;
			}
		}

		// These offsets go negative when the 500 px floor makes the box wider than the view.
		int left = (width - cropWidth) / 2;
		int top = (height - cropHeight) / 2;
		limitTop = top;
		limitLeft = left;
		this.cropWidth = cropWidth;
		this.cropHeight = cropHeight;
		RectF cropRect = new RectF(left, top, left + cropWidth, top
				+ cropHeight);
		
		setMinimumScale(computeScale());
		return true;
	}
	

}
