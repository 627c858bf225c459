/*
 * Draws a fixed badge in pixels: a black square from 30 to 80, then yellow and cyan bands inset 3
 * pixels, leaving a black frame.
 */
package com.britetro.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class DrawView extends View {
    Paint paint = new Paint();

    public DrawView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(3);
        canvas.drawRect(30,30,80,80, paint);
        // 아래쪽시안색
        paint.setStrokeWidth(0);
        paint.setColor(Color.CYAN);
        // Covers y 60 to 77, meeting the yellow band at 60.
        canvas.drawRect(33,60,77,77, paint);

        // 위쪽노란색
        paint.setColor(Color.YELLOW);
        canvas.drawRect(33,33,77,60, paint);
    }
}
