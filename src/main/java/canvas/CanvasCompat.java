/*
 * Picks the saveLayerAlpha overload by SDK level, passing an explicit flags argument on API 21 and
 * below.
 */
package canvas;

import android.graphics.Canvas;
import android.os.Build;

public class CanvasCompat {
  public static int saveLayerAlphaCompat(Canvas canvas, float left, float top, float right, float bottom, int alpha) {
    if (Build.VERSION.SDK_INT > 21) return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
    return canvas.saveLayerAlpha(left, top, right, bottom, alpha, 31);
  }
}
