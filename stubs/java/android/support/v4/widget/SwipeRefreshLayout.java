// Stand-in for the Android support library's SwipeRefreshLayout: a FrameLayout where a downward drag
// that starts while no visible child can scroll up, released after 64dp, turns refreshing on and
// calls the OnRefreshListener; while refreshing it draws a ring in the first scheme colour.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private int color = Color.BLACK;
    private float downY;
    private boolean pulling;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setStrokeWidth(3 * density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    // Only the first colour is drawn: the ring does not animate through the scheme.
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) {
            color = getContext().getColor(colorResIds[0]);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // isEnabled() is never checked here, so a disabled layout still starts a pull, unlike the
        // library.
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (action == MotionEvent.ACTION_MOVE && !refreshing && ev.getY() - downY > touchSlop
                && !canScrollUp(this)) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (action == MotionEvent.ACTION_UP && !refreshing && ev.getY() - downY > 64 * density
                && !canScrollUp(this)) {
            // Only a finished drag calls the listener, as in the library; setRefreshing(true) from
            // code does not call it.
            setRefreshing(true);
            if (listener != null) {
                listener.onRefresh();
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pulling = false;
        }
        return true;
    }

    /**
     * Any visible descendant that can scroll up blocks the pull, not only the direct content child
     * that the library checks.
     */
    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!refreshing) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = 32 * density;
        float r = 12 * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r + 8 * density, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90, 270, false, paint);
    }
}
