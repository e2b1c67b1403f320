package app.calldialog;

public class DurationFormat {
    public static String pad2(long time) {
        String cs = String.valueOf(time);
        return cs.length() < 2 ? "0" + time : cs;
    }

    public static String formatDuration(long d) {
        if (d < 60) {
            // 1分钟之内
            return pad2(0) + ":" + pad2(d);
        } else if (d < 60 * 60) {
            // 1小时之内
            long second = d % 60;
            long minute = d / 60;
            return pad2(minute) + ":" + pad2(second);
        } else if (d < 24 * 60 * 60) {
            // 超过1小时少于24小时
            return pad2(d / 60 / 60) + ":" + pad2(d / 60 % 60) + ":" + pad2(d % 60);
        } else if (d >= 24 * 60 * 60) {
            // 超过1天
            return pad2(d / 60 / 60 / 24) + "天" + pad2(d / 60 / 60 % 24) + ":" + pad2(d / 60 % 60) + ":" + pad2(d % 60);
        }

        return "--";
    }
}
