/*
 * Cubic easing curves: given elapsed time, start value, total change and duration, each returns
 * the interpolated value.
 */
package easing;

public final class Easing {

    public static float easeOutCubic(float f, float f2, float f3, float f4){
        // At f equal to f4, f5 is zero, giving f2 plus f3.
        float f5 = (f/f4) - 1.0f;
        return (f3 * (((f5 * f5) * f5) + 1.0f)) + f2;
    }

    public static float easeInOutCubic(float f, float f2, float f3, float f4){
        float f5 = f/(f4/2.0f);
        if (f5 < 1.0f) {
            return ((((f3/2.0f) * f5) * f5) * f5) + f2;
        }
        f5 -= 2.0f;
        return ((f3/2.0f) * (((f5 * f5) * f5) + 2.0f)) + f2;
    }
}
