package ui.refresh;

import android.view.View;

/**
 * Adjust the pinned view and floating view intervention handling.
 */
public interface ViewFilter {
    /**
     * Returns true to set this view to the pinned of the top handling.
     *
     * @param child Child view
     * @return Whether set to pinned
     */
    boolean isPinnedView(View child);
    /**
     * Returns true to set a floating window handling this view.
     * @param child Child view
     * @return Whether set to floating
     */
    boolean isFloatingView(View child);
}
