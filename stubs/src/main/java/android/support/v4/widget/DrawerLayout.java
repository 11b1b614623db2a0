// Small replacement for the support library's DrawerLayout: a FrameLayout whose layout_gravity start/end children are drawers, hidden until opened.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    public static final int STATE_IDLE = 0;

    private final List<DrawerListener> listeners = new ArrayList<>();

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (drawerGravity(child) != 0) {
            child.setVisibility(GONE);
        }
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public void removeDrawerListener(DrawerListener listener) {
        listeners.remove(listener);
    }

    public void openDrawer(int gravity) {
        openDrawer(findDrawer(gravity));
    }

    /**
     * Opens at once and reports a single slide to 1, then opened, then idle. The support library
     * animates by default and reports intermediate offsets and dragging or settling states.
     */
    public void openDrawer(View drawerView) {
        checkDrawer(drawerView);
        if (drawerView.getVisibility() != VISIBLE) {
            drawerView.setVisibility(VISIBLE);
            drawerView.bringToFront();
            for (DrawerListener listener : new ArrayList<>(listeners)) {
                listener.onDrawerSlide(drawerView, 1f);
                listener.onDrawerOpened(drawerView);
                listener.onDrawerStateChanged(STATE_IDLE);
            }
        }
    }

    public void closeDrawer(int gravity) {
        closeDrawer(findDrawer(gravity));
    }

    /**
     * Closes at once with one slide to 0, then closed and idle, where the support library
     * animates.
     */
    public void closeDrawer(View drawerView) {
        checkDrawer(drawerView);
        if (drawerView.getVisibility() == VISIBLE) {
            drawerView.setVisibility(GONE);
            for (DrawerListener listener : new ArrayList<>(listeners)) {
                listener.onDrawerSlide(drawerView, 0f);
                listener.onDrawerClosed(drawerView);
                listener.onDrawerStateChanged(STATE_IDLE);
            }
        }
    }

    public boolean isDrawerOpen(int gravity) {
        try {
            return isDrawerOpen(findDrawer(gravity));
        } catch (IllegalArgumentException noDrawer) {
            return false;
        }
    }

    public boolean isDrawerOpen(View drawerView) {
        checkDrawer(drawerView);
        return drawerView.getVisibility() == VISIBLE;
    }

    /** Gravity.LEFT or Gravity.RIGHT for a drawer child, 0 for content. */
    private int drawerGravity(View child) {
        if (!(child.getLayoutParams() instanceof LayoutParams)) {
            return 0;
        }
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return gravity == LayoutParams.UNSPECIFIED_GRAVITY ? 0 : absolute(gravity);
    }

    private int absolute(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK
                & (Gravity.LEFT | Gravity.RIGHT);
    }

    private View findDrawer(int gravity) {
        int wanted = absolute(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            if (wanted != 0 && drawerGravity(getChildAt(i)) == wanted) {
                return getChildAt(i);
            }
        }
        throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
    }

    private void checkDrawer(View view) {
        if (view.getParent() != this || drawerGravity(view) == 0) {
            throw new IllegalArgumentException("View " + view + " is not a sliding drawer");
        }
    }
}
