// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.CombinedChart: bars and lines
// over one x axis, drawn plainly with Canvas in the given draw order: a left (and optionally right)
// value axis, x labels from the x axis formatter (the label of value v is centred over v .. v +
// granularity), filled rectangles with a border for bars, a straight or smoothed line with circles
// (and fill) for lines. A tap selects the entry nearest to it along x.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class CombinedChart extends Chart<CombinedData> {

    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private DrawOrder[] mDrawOrder = {DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};
    private boolean mDrawGridBackground = true;
    private boolean mDrawBarShadow;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mXMin;
    private float mXMax;
    private float mYMin;
    private float mYMax;

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLabelPaint.setColor(Color.DKGRAY);
        mLabelPaint.setTextSize(10f * mDensity);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawOrder(DrawOrder[] order) {
        mDrawOrder = order;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /**
     * A grey bar behind each bar, over the whole height.
     */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /**
     * No effect: a tap selects the whole bar either way (stacks are drawn as one bar).
     */
    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    private float halfBarWidth() {
        BarData barData = mData.getBarData();
        return barData == null ? 0f : barData.getBarWidth() / 2f;
    }

    /**
     * Works out the axis ranges and the content rectangle (the view less room for the labels).
     */
    private void computeFrame() {
        float half = halfBarWidth();
        float dataXMin = Float.MAX_VALUE;
        float dataXMax = -Float.MAX_VALUE;
        float dataYMax = 0f;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            float pad = set instanceof BarDataSet ? half : 0f;
            for (Entry e : set.getValues()) {
                dataXMin = Math.min(dataXMin, e.getX() - pad);
                dataXMax = Math.max(dataXMax, e.getX() + pad);
                dataYMax = Math.max(dataYMax, e.getY());
            }
        }
        if (dataXMin > dataXMax) {
            dataXMin = 0f;
            dataXMax = 1f;
        }
        mXMin = mXAxis.getAxisMinimum(dataXMin);
        mXMax = mXAxis.getAxisMaximum(dataXMax);
        if (mXMax <= mXMin) {
            mXMax = mXMin + 1f;
        }
        // The y range starts at 0 unless an axis minimum is set, and its top is 10% above the
        // largest value; the library spaces 10% of the data's range below its minimum and above
        // its maximum.
        mYMin = mAxisLeft.getAxisMinimum(0f);
        mYMax = mAxisLeft.getAxisMaximum(dataYMax * 1.1f);
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }

        float labelHeight = 0f;
        if (mXAxis.isEnabled()) {
            double angle = Math.toRadians(mXAxis.getLabelRotationAngle());
            Rect bounds = new Rect();
            for (float v = xLabelStart(); v + mXAxis.getGranularity() / 2f <= mXMax; v += mXAxis.getGranularity()) {
                String label = mXAxis.getValueFormatter().getFormattedValue(v, mXAxis);
                mLabelPaint.getTextBounds(label, 0, label.length(), bounds);
                labelHeight = Math.max(labelHeight, (float) (Math.abs(bounds.width() * Math.sin(angle))
                        + Math.abs(bounds.height() * Math.cos(angle))));
            }
        }
        float margin = 8f * mDensity;
        float axisWidth = 32f * mDensity;
        boolean top = mXAxis.getPosition() != XAxis.XAxisPosition.BOTTOM;
        boolean bottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP;
        mViewPortHandler.getContentRect().set(
                getPaddingLeft() + (mAxisLeft.isEnabled() ? axisWidth : margin),
                getPaddingTop() + margin + (top ? labelHeight + margin : 0f),
                getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? axisWidth : margin),
                getHeight() - getPaddingBottom() - margin - (bottom ? labelHeight + margin : 0f));
    }

    private float xLabelStart() {
        float g = mXAxis.getGranularity();
        return (float) Math.floor((mXMin + g / 2f) / g) * g;
    }

    private float toPixelX(float x) {
        RectF content = mViewPortHandler.getContentRect();
        return content.left + (x - mXMin) / (mXMax - mXMin) * content.width();
    }

    private float toPixelY(float y) {
        RectF content = mViewPortHandler.getContentRect();
        return content.bottom - (y - mYMin) / (mYMax - mYMin) * content.height();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (mData == null) {
            return;
        }
        computeFrame();
        RectF content = mViewPortHandler.getContentRect();
        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            c.drawRect(content, mPaint);
        }
        drawAxes(c);
        // Only BAR and LINE are drawn and the other orders are skipped, whereas the library also
        // draws bubble, candle and scatter data.
        for (DrawOrder order : mDrawOrder) {
            if (order == DrawOrder.BAR) {
                drawBars(c);
            } else if (order == DrawOrder.LINE) {
                drawLines(c);
            }
        }
    }

    private void drawAxes(Canvas c) {
        RectF content = mViewPortHandler.getContentRect();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDensity);
        mPaint.setColor(Color.GRAY);
        c.drawLine(content.left, content.bottom, content.right, content.bottom, mPaint);

        // value axes: about five labels, at multiples of a round step (1, 2 or 5 times a power
        // of ten) of at least the granularity
        float rough = (mYMax - mYMin) / 5f;
        float power = (float) Math.pow(10, Math.floor(Math.log10(rough)));
        float step = rough <= power ? power : rough <= 2f * power ? 2f * power : rough <= 5f * power ? 5f * power : 10f * power;
        step = Math.max(mAxisLeft.getGranularity(), step);
        for (float v = (float) Math.ceil(mYMin / step) * step; v <= mYMax; v += step) {
            float y = toPixelY(v);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                c.drawLine(content.left, y, content.right, y, mPaint);
            }
            if (mAxisLeft.isEnabled()) {
                mLabelPaint.setTextAlign(Paint.Align.RIGHT);
                c.drawText(mAxisLeft.getValueFormatter().getFormattedValue(v, mAxisLeft),
                        content.left - 4f * mDensity, y + mLabelPaint.getTextSize() / 3f, mLabelPaint);
            }
            // Right labels repeat the left axis's values; the library gives the right axis its own
            // range from the data sets that depend on it.
            if (mAxisRight.isEnabled()) {
                mLabelPaint.setTextAlign(Paint.Align.LEFT);
                c.drawText(mAxisRight.getValueFormatter().getFormattedValue(v, mAxisRight),
                        content.right + 4f * mDensity, y + mLabelPaint.getTextSize() / 3f, mLabelPaint);
            }
        }
        if (mAxisLeft.isEnabled()) {
            c.drawLine(content.left, content.top, content.left, content.bottom, mPaint);
        }
        if (mAxisRight.isEnabled()) {
            c.drawLine(content.right, content.top, content.right, content.bottom, mPaint);
        }

        if (!mXAxis.isEnabled()) {
            return;
        }
        float g = mXAxis.getGranularity();
        float angle = mXAxis.getLabelRotationAngle();
        mLabelPaint.setTextAlign(angle == 0f ? Paint.Align.CENTER : angle < 0f ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float v = xLabelStart(); v + g / 2f <= mXMax; v += g) {
            // Labels sit halfway between v and v + granularity; the library centres a label on its
            // value unless centred axis labels are switched on.
            float x = toPixelX(v + g / 2f);
            if (mXAxis.isDrawGridLinesEnabled()) {
                c.drawLine(toPixelX(v), content.top, toPixelX(v), content.bottom, mPaint);
            }
            String label = mXAxis.getValueFormatter().getFormattedValue(v, mXAxis);
            if (mXAxis.getPosition() != XAxis.XAxisPosition.TOP) {
                drawRotated(c, label, x, content.bottom + 4f * mDensity + mLabelPaint.getTextSize(), angle);
            }
            if (mXAxis.getPosition() != XAxis.XAxisPosition.BOTTOM) {
                drawRotated(c, label, x, content.top - 4f * mDensity, angle);
            }
        }
    }

    private void drawRotated(Canvas c, String text, float x, float y, float angle) {
        c.save();
        c.rotate(angle, x, y);
        c.drawText(text, x, y, mLabelPaint);
        c.restore();
    }

    private void drawBars(Canvas c) {
        BarData barData = mData.getBarData();
        if (barData == null) {
            return;
        }
        float half = barData.getBarWidth() / 2f;
        List<BarDataSet> sets = barData.getDataSets();
        for (int j = 0; j < sets.size(); j++) {
            BarDataSet set = sets.get(j);
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            for (int i = 0; i < count; i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF bar = new RectF(toPixelX(e.getX() - half), toPixelY(e.getY() * mPhaseY),
                        toPixelX(e.getX() + half), toPixelY(0f));
                mPaint.setStyle(Paint.Style.FILL);
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    c.drawRect(bar.left, mViewPortHandler.getContentRect().top, bar.right, bar.bottom, mPaint);
                }
                mPaint.setColor(set.getColor(i));
                c.drawRect(bar, mPaint);
                if (isHighlighted(j, e.getX())) {
                    mPaint.setColor(Color.argb(120, 0, 0, 0));
                    c.drawRect(bar, mPaint);
                }
                if (set.getBarBorderWidth() > 0f) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(set.getBarBorderWidth() * mDensity);
                    mPaint.setColor(set.getBarBorderColor());
                    c.drawRect(bar, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(c, set, j, e, e.getY(), bar.centerX(), bar.top - 4f * mDensity);
                }
            }
        }
    }

    private void drawLines(Canvas c) {
        LineData lineData = mData.getLineData();
        if (lineData == null) {
            return;
        }
        int firstIndex = mData.getBarData() == null ? 0 : mData.getBarData().getDataSets().size();
        List<LineDataSet> sets = lineData.getDataSets();
        for (int j = 0; j < sets.size(); j++) {
            LineDataSet set = sets.get(j);
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            if (count == 0) {
                continue;
            }
            Path path = new Path();
            float prevX = 0f;
            float prevY = 0f;
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = toPixelX(e.getX());
                float y = toPixelY(e.getY() * mPhaseY);
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    // Control points lie halfway along x at each end's height; the library's cubic
                    // mode derives them from neighbouring points and the data set's cubic
                    // intensity.
                    float dx = (x - prevX) / 2f;
                    path.cubicTo(prevX + dx, prevY, x - dx, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(prevX, toPixelY(0f));
                fill.lineTo(toPixelX(set.getEntryForIndex(0).getX()), toPixelY(0f));
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(85);
                c.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            mPaint.setColor(set.getColor(0));
            c.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = toPixelX(e.getX());
                float y = toPixelY(e.getY() * mPhaseY);
                float radius = set.getCircleRadius() * mDensity;
                // A highlighted line entry gets a larger black dot; the library marks it with
                // highlight lines crossing at the entry.
                if (isHighlighted(firstIndex + j, e.getX())) {
                    mPaint.setColor(Color.BLACK);
                    c.drawCircle(x, y, radius * 1.5f, mPaint);
                }
                mPaint.setColor(set.getCircleColor());
                // A solid dot; by default the library also draws a hole of the circle hole colour
                // inside each circle.
                c.drawCircle(x, y, radius, mPaint);
                if (set.isDrawValuesEnabled()) {
                    drawValue(c, set, firstIndex + j, e, e.getY(), x, y - radius - 4f * mDensity);
                }
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        computeFrame();
        if (!mViewPortHandler.getContentRect().contains(x, y)) {
            return null;
        }
        Highlight nearest = null;
        float distance = Float.MAX_VALUE;
        List<DataSet<? extends Entry>> sets = mData.getDataSets();
        for (int j = 0; j < sets.size(); j++) {
            for (Entry e : sets.get(j).getValues()) {
                float d = Math.abs(toPixelX(e.getX()) - x);
                if (d < distance) {
                    distance = d;
                    // Index j runs over mData.getDataSets() as one list, the numbering drawLines
                    // also uses with line sets after the bar sets; the library numbers sets within
                    // the bar or line data and adds a separate data index.
                    nearest = new Highlight(e.getX(), e.getY(), j);
                }
            }
        }
        return nearest;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        List<DataSet<? extends Entry>> sets = mData.getDataSets();
        if (h.getDataSetIndex() >= sets.size()) {
            return null;
        }
        for (Entry e : sets.get(h.getDataSetIndex()).getValues()) {
            if (e.getX() == h.getX()) {
                return e;
            }
        }
        return null;
    }
}
