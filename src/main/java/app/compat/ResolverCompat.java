/*
 * Runs a ContentResolver query that honours an androidx CancellationSignal. On API 16 and later,
 * the platform signal inside the holder is passed to the query. A platform cancellation is
 * rethrown as the androidx OperationCanceledException. On older levels, cancellation is checked
 * only once, before the query starts.
 */
package app.compat;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;

public final class ResolverCompat {
    public static Cursor query(ContentResolver contentResolver, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, androidx.core.os.CancellationSignal cancelHolder) {
        Cursor query;
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                // A null holder passes a null signal, so the query simply cannot be cancelled.
                query = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder,
                        (CancellationSignal) (cancelHolder != null ? cancelHolder.getCancellationSignalObject() : null));
            } catch (Exception e) {
                // Translating the exception lets callers catch one androidx type on any API level;
                // every other exception is rethrown unchanged.
                if (e instanceof OperationCanceledException) {
                    throw new androidx.core.os.OperationCanceledException();
                }
                throw e;
            }
        } else {
            if (cancelHolder != null) {
                // Below API 16 the query itself cannot be interrupted, so a cancel after this
                // point has no effect.
                cancelHolder.throwIfCanceled();
            }
            query = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        return query;
    }
}
