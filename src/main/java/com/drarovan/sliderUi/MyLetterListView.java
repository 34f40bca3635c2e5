/*
 * Draws 27 labels in equal-height cells and maps a touch to a cell by dividing its y the same way.
 * The listener hears only about a change of cell, and any other action clears the highlight.
 * onTouchEvent always returns true, so the view keeps the whole gesture once it has the down.
 */
package com.drarovan.sliderUi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的索引条：“热门”和A-Z从上到下等分高度，按下或滑到某一格时通知监听者。
 */
public class MyLetterListView extends View {

	private static final String[] LETTERS = { "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;                                         //正按着的格，-1为没有
	private Paint paint = new Paint();

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For example, a height of 540 gives cells 20 px tall.
		float singleHeight = (float) getHeight() / LETTERS.length;
		// “热门”有两个字，字号也要让它放得下
		paint.setTextSize(Math.min(singleHeight * 0.7f, getWidth() * 0.45f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			// The baseline sits half of cell plus text size below the cell top; with a 20 px cell
			// and 14 px text it falls 17 px down, which roughly centres the glyphs.
			float y = singleHeight * i + (singleHeight + paint.getTextSize()) / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// At height 540, y 50 gives 50 / 540 * 27 = 2.5, truncated to 2, which is "B". The cast
		// truncates toward zero, so a y slightly above the top still maps to 0.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Repeated moves inside the same cell fire nothing, and indices past either end are
			// dropped.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		// Up, cancel and every other action clear the highlight without notifying the listener.
		default:
			choose = -1;
			invalidate();
			break;
		}
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
