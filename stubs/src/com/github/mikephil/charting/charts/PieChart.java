// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart: slices drawn plainly
// with Canvas, clockwise from the rotation angle, each its share of the total, with the gap between
// slices, the hole and the translucent ring around it. A tap selects the slice under it: the
// Highlight's x is the slice's index, and the selected slice is drawn out by the selection shift.
// This stand-in does not rotate the pie by touch and draws no icons, entry labels or centre text
// (the entries carry none), so those settings have no effect.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private float mExtraLeft;
    private float mExtraTop;
    private float mExtraRight;
    private float mExtraBottom;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private float mRotationAngle = 270f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBox = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Values are given to the value formatter as percent of the total.
     */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    /**
     * Extra room around the pie, in dp.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
    }

    /**
     * Ignored in this stub; MPAndroidChart uses it to slow the pie's spin after a fling.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /**
     * Radius of the hole, in percent of the pie's radius.
     */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
    }

    /**
     * Where the first slice starts, in degrees clockwise from 3 o'clock.
     */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setEntryLabelColor(int color) {
    }

    public void setEntryLabelTextSize(float size) {
    }

    private float getSelectionShift() {
        return mData.getDataSet().getSelectionShift() * mDensity;
    }

    /**
     * Places the pie in the view less padding, extra offsets and the selection shift.
     */
    private void computeCircle() {
        float left = getPaddingLeft() + mExtraLeft * mDensity;
        float top = getPaddingTop() + mExtraTop * mDensity;
        float right = getWidth() - getPaddingRight() - mExtraRight * mDensity;
        float bottom = getHeight() - getPaddingBottom() - mExtraBottom * mDensity;
        mViewPortHandler.getContentRect().set(left, top, right, bottom);
        float radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f - getSelectionShift());
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    private float getTotal() {
        float total = 0f;
        for (PieEntry e : mData.getDataSet().getValues()) {
            total += e.getY();
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (mData == null) {
            return;
        }
        computeCircle();
        PieDataSet set = mData.getDataSet();
        float total = getTotal();
        if (total <= 0f) {
            return;
        }
        float radius = mCircleBox.width() / 2f;
        float cx = mCircleBox.centerX();
        float cy = mCircleBox.centerY();
        float shift = getSelectionShift();

        mPaint.setStyle(Paint.Style.FILL);
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getY() / total * 360f * mPhaseY;
            RectF box = new RectF(mCircleBox);
            if (isHighlighted(0, i)) {
                box.inset(-shift, -shift);
            }
            mPaint.setColor(set.getColor(i));
            c.drawArc(box, angle, sweep, true, mPaint);
            angle += sweep;
        }

        // MPAndroidChart cuts each gap out of the slices so the background shows through; this
        // stub instead paints lines in the hole colour over the seams, reaching as far out as a
        // shifted slice.
        if (set.getSliceSpace() > 0f && set.getEntryCount() > 1) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getSliceSpace() * mDensity);
            mPaint.setColor(mHoleColor);
            angle = mRotationAngle;
            for (int i = 0; i < set.getEntryCount(); i++) {
                double a = Math.toRadians(angle);
                c.drawLine(cx, cy, cx + (radius + shift) * (float) Math.cos(a), cy + (radius + shift) * (float) Math.sin(a), mPaint);
                angle += set.getEntryForIndex(i).getY() / total * 360f * mPhaseY;
            }
            mPaint.setStyle(Paint.Style.FILL);
        }

        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            c.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mPaint);
            mPaint.setColor(mHoleColor);
            c.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint);
        }

        if (set.isDrawValuesEnabled()) {
            float inner = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
            float r = (inner + radius) / 2f;
            angle = mRotationAngle;
            for (int i = 0; i < set.getEntryCount(); i++) {
                PieEntry e = set.getEntryForIndex(i);
                float sweep = e.getY() / total * 360f * mPhaseY;
                double mid = Math.toRadians(angle + sweep / 2f);
                float value = mUsePercentValues ? e.getY() / total * 100f : e.getY();
                drawValue(c, set, 0, e, value, cx + r * (float) Math.cos(mid), cy + r * (float) Math.sin(mid));
                angle += sweep;
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        computeCircle();
        float total = getTotal();
        float dx = x - mCircleBox.centerX();
        float dy = y - mCircleBox.centerY();
        if (total <= 0f || Math.hypot(dx, dy) > mCircleBox.width() / 2f) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        PieDataSet set = mData.getDataSet();
        float end = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += set.getEntryForIndex(i).getY() / total * 360f;
            if (angle < end) {
                return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            }
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        int index = (int) h.getX();
        PieDataSet set = mData.getDataSet();
        return index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }
}
