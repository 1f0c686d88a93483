/*
 * Draws a bar chart every time the view is drawn. It first takes the area that remains after a
 * left label column and borders, both scaled by screen density, and finds the largest value. It
 * then paints the title centred above, the vertical labels spaced evenly from top to bottom, one
 * bar per value in equal columns, and a horizontal label under each column.
 */
package com.solnevia.appdietas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Bar graph of the stored weights: the title on top, the vertical labels on the left from top to
 * bottom, one bar per value scaled between 0 and the largest value, and the horizontal labels
 * under the bars.
 */
public class GraphView extends View {

	public static final int BAR = 0;

	private final float[] values;
	private final String title;
	private final String[] horlabels;
	private final String[] verlabels;
	private final int type;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphView(Context context, float[] values, String title, String[] horlabels, String[] verlabels, int type) {
		super(context);
		this.values = values;
		this.title = title;
		this.horlabels = horlabels;
		this.verlabels = verlabels;
		this.type = type;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		float border = 20 * density;
		float labelwidth = 40 * density;
		float graphwidth = getWidth() - labelwidth - border;
		float graphheight = getHeight() - 2 * border;
		float max = 0;
		// max starts at 0. With no values, or with only zero or negative values, the bar guard
		// below skips every bar, so nothing is ever divided by a zero max.
		for (float value : values) {
			max = Math.max(max, value);
		}
		paint.setTextSize(12 * density);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(title, labelwidth + graphwidth / 2, border * 3 / 4, paint);
		paint.setTextAlign(Paint.Align.LEFT);
		for (int i = 0; i < verlabels.length; i++) {
			// Labels are spaced graphheight / (n - 1) apart, so the first sits at the top border
			// and the last at the bottom of the bar area. Math.max stops a single label from
			// dividing by zero.
			canvas.drawText(verlabels[i], 0, border + graphheight * i / Math.max(1, verlabels.length - 1), paint);
		}
		float colwidth = graphwidth / values.length;
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < values.length; i++) {
			float left = labelwidth + colwidth * i;
			if (type == BAR && max > 0) {
				paint.setColor(Color.rgb(60, 120, 200));
				// The bar top lies graphheight * (1 - value / max) below the border. With max 80,
				// a value of 40 starts halfway down, so its bar is half as tall. Each bar fills
				// the middle eight tenths of its column.
				canvas.drawRect(left + colwidth / 10, border + graphheight * (1 - values[i] / max),
						left + colwidth * 9 / 10, border + graphheight, paint);
			}
			paint.setColor(Color.DKGRAY);
			// horlabels is read by bar index, so it needs at least values.length entries.
			canvas.drawText(horlabels[i], left + colwidth / 2, getHeight() - border / 4, paint);
		}
	}
}
