/*
 * Stand-in for net.cranix.android.ui.PinnedHeaderListView, which no registry serves: a ListView
 * that draws the header view of its first visible row pinned at its top, pushed up by the next
 * row when that row starts a new section.
 */
package net.cranix.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

    private a pinnedHeaderInterface;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderInterface(a pinnedHeaderInterface) {
        this.pinnedHeaderInterface = pinnedHeaderInterface;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeaderInterface == null || getChildCount() == 0)
            return;
        int position = getFirstVisiblePosition();
        View header = pinnedHeaderInterface.b(position);
        header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = header.getMeasuredHeight();
        header.layout(0, 0, getWidth(), height);
        int top = 0;
        if (pinnedHeaderInterface.a(position) == 2 && getChildCount() > 1)
            top = Math.min(0, getChildAt(1).getTop() - height);
        canvas.save();
        canvas.translate(0, top);
        header.draw(canvas);
        canvas.restore();
    }
}
