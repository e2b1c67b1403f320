/*
 * Empty static hooks that accept a DynamicView with flags and positions; every body is empty, so
 * calling any of them changes nothing.
 */
package feed;

// Static no-op hooks taking a DynamicView
public final class DynamicHelper {

    public static void setFollowStatus(DynamicView view, boolean follow, int position) {
    }

    public static void refreshDisplay(DynamicView view) {
    }

    public static void notifyItemInserted(DynamicView view, int position) {
    }

    public static void setLikeStatus(DynamicView view, boolean liked, int position) {
    }
}
