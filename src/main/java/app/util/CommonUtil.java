package app.util;

import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class CommonUtil {

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            return String.class.cast(
                Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class)
                    .invoke(null, key, defaultValue)
            );
        } catch (Exception ignore) {
            return defaultValue;
        }
    }

    public static File getExternalStorageDir() {
        try {
            return File.class.cast(
                Environment.class.getMethod(new String(Base64.decode("Z2V0RXh0ZXJuYWxTdG9yYWdlRGlyZWN0b3J5", Base64.DEFAULT)))
                    .invoke(null)
            );
        } catch (Exception ignore) {
            return null;
        }
    }

    public static String gzipBase64(String text) {
        if (isBlank(text)) {
            return "";
        }

        try {
            ByteArrayInputStream input = new ByteArrayInputStream(text.getBytes("utf-8"));
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutput = new GZIPOutputStream(output);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer, 0, buffer.length);
                if (read == -1) {
                    break;
                }
                gzipOutput.write(buffer, 0, read);
            }
            gzipOutput.flush();
            gzipOutput.close();
            byte[] compressed = output.toByteArray();
            output.flush();
            output.close();
            input.close();
            return new String(Base64.encode(compressed, Base64.NO_WRAP));
        } catch (Exception ignore) {
            return "";
        }
    }

    public static String sha1Hex(String source) {
        try {
            if (isBlank(source)) {
                return null;
            }

            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(source.getBytes("UTF-8"));

            byte[] hashBytes = digest.digest();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < hashBytes.length; i++) {
                builder.append(String.format("%02x", hashBytes[i]));
            }

            return builder.toString();
        } catch (Exception error) {
            return null;
        }
    }

    public static String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    public static boolean equalsNullable(String left, String right) {
        if (left == null) {
            return right == null;
        }

        return left.equals(right);
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String getOrDefault(Map<String, String> source, String key, String defaultValue) {
        if (source == null) {
            return defaultValue;
        }

        String value = source.get(key);
        return value == null ? defaultValue : value;
    }

    public static boolean isPrintableAscii(String value) {
        byte[] bytes = value.getBytes();
        for (byte item : bytes) {
            if (item <= 31 || item >= 127) {
                return false;
            }
        }
        return true;
    }

    public static boolean isBlank(String value) {
        if (value == null) {
            return true;
        }

        int length = value.length();
        if (length == 0) {
            return true;
        }

        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }

    public static String gzipBase64Prefixed(String text) {
        try {
            byte[] lengthBytes = ByteBuffer
                .allocate(4)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putInt(text.length())
                .array();

            ByteArrayOutputStream output = new ByteArrayOutputStream(text.length());
            GZIPOutputStream gzipOutput = new GZIPOutputStream(output);
            gzipOutput.write(text.getBytes("UTF-8"));
            gzipOutput.close();
            output.close();

            byte[] payload = new byte[4 + output.toByteArray().length];
            System.arraycopy(lengthBytes, 0, payload, 0, 4);
            System.arraycopy(output.toByteArray(), 0, payload, 4, output.toByteArray().length);
            return Base64.encodeToString(payload, Base64.URL_SAFE);
        } catch (Exception ignore) {
            return "";
        }
    }
}
