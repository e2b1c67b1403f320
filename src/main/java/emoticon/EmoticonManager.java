package emoticon;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情表: Unicode emoji (U+1F600.. 笑脸, U+1F910.. 等), 按文字索引
 */
public class EmoticonManager {
    public static List<EmoticonItem> emoticons;
    public static Map<String, EmoticonItem> emoticonMap;

    public static synchronized List<EmoticonItem> getEmoticons(Context context, String group) {
        if (emoticons == null) {
            List<EmoticonItem> list = new ArrayList<>();
            int[][] ranges = {{0x1F600, 0x1F64F}, {0x1F910, 0x1F93A}, {0x1F44A, 0x1F450}};
            for (int[] range : ranges)
                for (int c = range[0]; c <= range[1]; c++)
                    list.add(new EmoticonItem(new String(Character.toChars(c))));
            emoticons = Collections.unmodifiableList(list);
        }
        return emoticons;
    }

    public static synchronized Map<String, EmoticonItem> getEmoticonMap(Context context) {
        if (emoticonMap == null) {
            Map<String, EmoticonItem> map = new LinkedHashMap<>();
            for (EmoticonItem item : getEmoticons(context, "")) map.put(item.getText(), item);
            emoticonMap = map;
        }
        return emoticonMap;
    }

    public static Map<String, EmoticonItem> getEmoticons(Context context) {
        return getEmoticonMap(context);
    }

    public static Map<String, EmoticonItem> loadEmoticonMap(Context context) {
        return getEmoticonMap(context);
    }
}
