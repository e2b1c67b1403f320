package format;

import java.util.Locale;

public class TimeFormatUtil {

    // 秒 -> "mm:ss"
    public static String formatDuration(int seconds) {
        if (seconds < 0) seconds = 0;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    // 秒 -> 12"
    public static String formatSeconds(int seconds) {
        return Math.max(seconds, 0) + "\"";
    }
}
