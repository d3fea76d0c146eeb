// Replacement for the StateProgressBar library (com.kofigyan.stateprogressbar), which no registry here
// serves. Written from the app's calls: draws the steps as numbered circles on a line, each with its
// description below; the steps up to the current one are filled.
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the steps as a row of numbered circles joined by lines, with each description under its
 * circle, and paints the circles and links up to the current step in the done colour. The number
 * of circles is the larger of the description count and the current step, so five descriptions
 * with step two still draw five circles; XML attributes go to View and are not otherwise read.
 */
public class StateProgressBar extends View {

    public enum StateNumber {
        ONE(1),
        TWO(2),
        THREE(3),
        FOUR(4),
        FIVE(5);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final int DONE_COLOR = Color.rgb(0x1e, 0x88, 0xe5);
    private static final int TODO_COLOR = Color.rgb(0xbd, 0xbd, 0xbd);

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String[] stateDescriptions = new String[0];
    private int currentStateNumber = 1;

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        shapePaint.setStrokeWidth(3 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(13 * density);
    }

    public void setStateDescriptionData(String[] stateDescriptions) {
        this.stateDescriptions = stateDescriptions.clone();
        requestLayout();
        invalidate();
    }

    public void setCurrentStateNumber(StateNumber stateNumber) {
        currentStateNumber = stateNumber.getValue();
        invalidate();
    }

    private int stateCount() {
        return Math.max(stateDescriptions.length, currentStateNumber);
    }

    private float radius() {
        return 14 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textHeight = textPaint.getFontSpacing();
        int desiredHeight = Math.round(2 * radius() + 8 * density + textHeight)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = stateCount();
        float cellWidth = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / count;
        float radius = radius();
        float centerY = getPaddingTop() + radius;

        for (int i = 0; i < count - 1; i++) {
            shapePaint.setColor(i + 2 <= currentStateNumber ? DONE_COLOR : TODO_COLOR);
            canvas.drawLine(cellCenter(i, cellWidth) + radius, centerY,
                    cellCenter(i + 1, cellWidth) - radius, centerY, shapePaint);
        }
        for (int i = 0; i < count; i++) {
            int number = i + 1;
            float centerX = cellCenter(i, cellWidth);
            shapePaint.setColor(number <= currentStateNumber ? DONE_COLOR : TODO_COLOR);
            canvas.drawCircle(centerX, centerY, radius, shapePaint);

            textPaint.setFakeBoldText(number == currentStateNumber);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(number), centerX, centerY - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            if (i < stateDescriptions.length) {
                textPaint.setColor(number <= currentStateNumber ? DONE_COLOR : Color.GRAY);
                canvas.drawText(stateDescriptions[i], centerX, centerY + radius + 8 * density - textPaint.ascent(), textPaint);
            }
        }
    }

    private float cellCenter(int index, float cellWidth) {
        return getPaddingLeft() + cellWidth * index + cellWidth / 2;
    }
}
