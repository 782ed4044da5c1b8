// Stand-in for WheelView of Android-PickerView (com.contrarywind:wheelview), which is not served: a small
// vertical wheel of whole numbers in [min, max]. Dragging turns it; when it settles the centre item is selected.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class WheelView extends View {
    public enum DividerType { FILL, WRAP, CIRCLE }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private int min = 0, max = 0, current = 0;
    private boolean cyclic;
    private String label = "";
    private float textSizePx;
    private int textColorCenter = 0xff2a2a2a, textColorOut = 0xffa8a8a8, dividerColor = 0xffd5d5d5;
    private DividerType dividerType = DividerType.FILL;
    private float lineSpacingMultiplier = 1.6f;
    private int visibleCount = 5;
    private OnItemSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dragOffset, lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRange(int min, int max) {
        this.min = min;
        this.max = Math.max(min, max);
        current = Math.min(Math.max(current, 0), getItemsCount() - 1);
        invalidate();
    }

    public int getItemsCount() { return max - min + 1; }
    public int getCurrentValue() { return min + current; }
    public int getCurrentItem() { return current; }

    public void setCurrentItem(int index) {
        current = Math.min(Math.max(index, 0), getItemsCount() - 1);
        invalidate();
    }

    public void setCyclic(boolean cyclic) { this.cyclic = cyclic; }
    public void setLabel(String label) { this.label = label == null ? "" : label; invalidate(); }
    public void setTextSize(float sp) { textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()); invalidate(); }
    public void setTextColorCenter(int color) { textColorCenter = color; invalidate(); }
    public void setTextColorOut(int color) { textColorOut = color; invalidate(); }
    public void setDividerColor(int color) { dividerColor = color; invalidate(); }
    public void setDividerType(DividerType type) { dividerType = type; invalidate(); }
    public void setLineSpacingMultiplier(float m) { if (m > 0) lineSpacingMultiplier = m; requestLayout(); }
    public void setItemsVisibleCount(int count) { if (count > 0) visibleCount = count % 2 == 0 ? count + 1 : count; requestLayout(); }
    public void setOnItemSelectedListener(OnItemSelectedListener l) { listener = l; }

    private float itemHeight() { return textSizePx * lineSpacingMultiplier; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) Math.ceil(itemHeight() * visibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private int indexAt(int i) {
        int n = getItemsCount();
        if (cyclic) return ((i % n) + n) % n;
        return (i < 0 || i >= n) ? -1 : i;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ih = itemHeight();
        float centreY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        paint.setTextSize(textSizePx);
        int half = visibleCount / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = indexAt(current + k);
            if (index < 0) continue;
            float y = centreY + k * ih + dragOffset;
            paint.setColor(Math.abs(y - centreY) < ih / 2 ? textColorCenter : textColorOut);
            canvas.drawText((min + index) + label, cx, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        paint.setColor(dividerColor);
        // CIRCLE is drawn here as the same two lines as FILL, while the library draws a circle
        // round the centre item.
        float left = dividerType == DividerType.WRAP ? getWidth() * 0.2f : 0, right = getWidth() - left;
        canvas.drawLine(left, centreY - ih / 2, right, centreY - ih / 2, paint);
        canvas.drawLine(left, centreY + ih / 2, right, centreY + ih / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                float ih = itemHeight();
                while (dragOffset > ih / 2) { if (!step(-1)) { dragOffset = 0; break; } dragOffset -= ih; }
                while (dragOffset < -ih / 2) { if (!step(1)) { dragOffset = 0; break; } dragOffset += ih; }
                invalidate();
                return true;
            // Lifting the finger snaps at once to the item already under the centre and reports
            // it, even after a tap with no drag; the library's wheel instead flings with inertia
            // and reports only after a smooth settle.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                if (listener != null) listener.onItemSelected(current);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean step(int delta) {
        int next = indexAt(current + delta);
        if (next < 0) return false;
        current = next;
        return true;
    }
}
