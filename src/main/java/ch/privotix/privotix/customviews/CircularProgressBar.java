/*
 * Draws a grey track circle with a rounded accent-coloured arc over it and a centred title. The
 * arc sweeps the progress share of 360 degrees. The paints are set up once in the constructor,
 * with sizes scaled by screen density. setProgress and setTitle only store the value and
 * invalidate. onDraw works out the ring's geometry again from the current size and padding on
 * every pass.
 */
package ch.privotix.privotix.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import ch.privotix.privotix.R;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100), with a title in its
 * centre.
 */
public class CircularProgressBar extends View {
    private static final int MAX = 100;
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingBounds = new RectF();
    private int mProgress = 0;
    private String mTitle = "";

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final float density = getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        // A 4 dp stroke: at a density of 2.0 this is 8 pixels.
        mTrackPaint.setStrokeWidth(4 * density);
        mTrackPaint.setColor(Color.parseColor("#E0E0E0"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(4 * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(accentColor(context));
        mTitlePaint.setColor(Color.parseColor("#212121"));
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
        mTitlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    /**
     * The theme's colorAccent, or a blue when the theme has none.
     */
    private static int accentColor(Context context) {
        final TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed. The type check then rejects any value
        // that is not a plain colour integer.
        if (context.getTheme().resolveAttribute(R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.parseColor("#2196F3");
    }

    /**
     * @param progress Percent, kept within 0 to 100
     */
    public void setProgress(int progress) {
        // Clamps out-of-range values, for example 150 to 100 and -5 to 0, so the arc never sweeps
        // past a full circle or backwards.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setTitle(String title) {
        // Null becomes empty, so drawText in onDraw is never given null.
        mTitle = (title == null) ? "" : title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the ring is pulled in by half its width to keep it
        // from being clipped at the edge.
        final float inset = mTrackPaint.getStrokeWidth() / 2;
        final float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        final float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        final float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The ring fits the smaller content dimension. For example, a 200 by 120 px content area
        // with an 8 px stroke gives size 120 and radius 56.
        final float radius = size / 2 - inset;
        mRingBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(mRingBounds, mTrackPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise: progress 25 gives a 90-degree arc.
        canvas.drawArc(mRingBounds, -90, 360f * mProgress / MAX, false, mProgressPaint);
        // Centres the text vertically on its ascent and descent.
        final float baseline = cy - (mTitlePaint.descent() + mTitlePaint.ascent()) / 2;
        canvas.drawText(mTitle, cx, baseline, mTitlePaint);
    }
}
