/*
 * Helpers for parsing easing strings: one checks for the "prefix(...)" call form, the other parses
 * a single control point within 0 to 1.
 */
package app.motion;

public final class MotionUtils {
    /**
     * Bounds are inclusive, so "0" and "1" pass, while "1.2" throws IllegalArgumentException; text
     * that is not a number throws NumberFormatException.
     */
    public static float parseControlPoint(int index, String[] pieces) {
        float f = Float.parseFloat(pieces[index]);
        if (f < 0.0f || f > 1.0f) {
            throw new IllegalArgumentException(
                    "Motion easing control point value must be between 0 and 1; instead got: " + f);
        }
        return f;
    }

    /**
     * With prefix "cubic-bezier", the string "cubic-bezier(0,0,1,1)" matches, but "cubic-bezier 0"
     * does not; the arguments themselves are not checked.
     */
    public static boolean isFunctionCall(String easingFunction, String easingFunctionPrefix) {
        return easingFunction.startsWith(easingFunctionPrefix.concat("(")) && easingFunction.endsWith(")");
    }
}
