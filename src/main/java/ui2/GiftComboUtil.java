/*
 * Holds one static method that accepts a GiftComboView callback.
 */
package ui2;

import com.app.views.GiftComboView;

public final class GiftComboUtil {
    public static void attachListener(final GiftComboView.GiftComboCallback callback) {
        // Does nothing.
    }
}
