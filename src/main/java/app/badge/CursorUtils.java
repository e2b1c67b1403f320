/*
 * Closes a cursor only when it is non-null and still open, so callers may pass null or an already
 * closed cursor.
 */
package app.badge;

import android.database.Cursor;

/**
 * 管理cursor的工具类
 */
public class CursorUtils {

    /**
     * 关闭cursor
     *
     * @param cursor cursor
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

}
