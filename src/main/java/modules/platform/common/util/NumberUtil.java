package modules.platform.common.util;

public class NumberUtil {

    /** The number in the text, e.g. "12.50" gives 12.5; 0 when it is null or not a number. */
    public static float parseStringToFloat(String text) {
        if (text == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
