/*
 * Sizes are density-scaled and truncated to ints. Example: density 2 gives shadowSize 7, a y
 * offset of 3 and an elevation of 8. Below API 21, the background is a ShadowOvalShape that paints
 * a radial gradient ring. The paint also carries a shadow layer, and the padding and measured size
 * grow by shadowSize on each side, so the fill circle keeps its size. On API 21 and later, it is a
 * plain oval with elevation.
 */
package app.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

/**
 * Circular image view with a shadow: elevation from API 21 on, a padded shadow
 * layer on older platforms. Forwards animation start and end to a listener.
 */
public class ShadowCircleView extends ImageView {

    /**
     * Receives the start and end of any animation run on this view.
     */
    public Animation.AnimationListener animationListener;
    public int shadowSize;

    public ShadowCircleView(Context context, int color) {
        super(context);
        ShapeDrawable circle;
        int shadowYOffset, shadowXOffset;
        float density = getContext().getResources().getDisplayMetrics().density;

        // The cast truncates: with density 1.5, 1.75 × 1.5 = 2.625 becomes 2, and shadowSize 5.25
        // becomes 5.
        shadowYOffset = (int) (1.75f * density);
        shadowXOffset = (int) (0f * density);
        shadowSize = (int) (3.5f * density);
        if (isAtLeastLollipop()) {
            circle = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, 4f * density);
        } else {
            OvalShape oval = new ShadowOvalShape(shadowSize);
            circle = new ShapeDrawable(oval);
            // The view needs a software layer because, before API 28, setShadowLayer on shape
            // drawing has no effect under hardware acceleration.
            setLayerType(View.LAYER_TYPE_SOFTWARE, circle.getPaint());
            circle.getPaint().setShadowLayer(shadowSize, shadowXOffset, shadowYOffset,
                    0x1E000000);

            // Offset the padding by the size of the shadow,
            // since thats the space the shadow requires.
            setPadding(shadowSize, shadowSize, shadowSize, shadowSize);
        }
        // The fill colour is set on the same paint that draw() later uses for the inner circle.
        circle.getPaint().setColor(color);
        ViewCompat.setBackground(this, circle);
    }

    public final boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        animationListener = listener;
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            // Called after super and passes the current animation, which may be null.
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    /**
     * Update the background color of the circle image view.
     */
    @Override
    public void setBackgroundColor(int colorRes) {
        // Despite the parameter name, this takes a colour value. It only recolours the oval's
        // paint, does not call super, and does nothing if the background is not a ShapeDrawable.
        if (getBackground() instanceof ShapeDrawable) {

            ((ShapeDrawable) getBackground()).getPaint().setColor(colorRes);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isAtLeastLollipop()) {
            // Example: a measured 40 px with shadowSize 5 becomes 50 px, which leaves room for the
            // padded shadow ring.
            setMeasuredDimension(getMeasuredWidth() + shadowSize * 2,
                    getMeasuredHeight() + shadowSize * 2);
        }
    }

    public class ShadowOvalShape extends OvalShape {
        public RadialGradient gradient;
        public Paint shadowPaint;

        public ShadowOvalShape(int shadowSize) {
            shadowPaint = new Paint();
            // Writes the given size back into the outer view's field, which draw() and
            // updateGradient read.
            ShadowCircleView.this.shadowSize = shadowSize;
            // The shape's rect is still empty at construction, so this first gradient is built for
            // width 0. onResize rebuilds it at the real width.
            updateGradient((int) rect().width());
        }

        // 渐变
        public final void updateGradient(int width) {
            // Integer division places the centre at (width/2, width/2), and the radius is
            // shadowSize, not the circle's radius.
            gradient = new RadialGradient(width / 2, width / 2, shadowSize, new int[]{
                    0x3D000000, 0}, null, Shader.TileMode.CLAMP);
            shadowPaint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = ShadowCircleView.this.getWidth();
            final int viewHeight = ShadowCircleView.this.getHeight();
            // The shadow circle fills the full half-width, and the fill is drawn shadowSize
            // smaller on top. Example: width 50 and shadowSize 5 give centre 25, shadow radius 25
            // and fill radius 20.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2), shadowPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2) - shadowSize, paint);
        }

        @Override
        public void onResize(float width, float height) {
            super.onResize(width, height);
            // Rebuilds the gradient whenever the drawable's bounds change.
            updateGradient((int) width);
        }
    }

}
