/*
 * Read-only lookups of single config items by group and key, with a fixed fallback when the group
 * or item is absent. Every getter goes through findItem, which resolves the group from the
 * ConfigManager singleton and then the item, so a missing group and a missing key look the same to
 * callers. Each getter then returns one item attribute or its own default.
 */
package config;

import appconfig.ConfigGroup;
import appconfig.ConfigItem;
import appconfig.ConfigManager;

import java.util.Map;

public abstract class ConfigItems {
    /**
     * Returns null when the group is unknown or the key has no item; the key "alltype" is an alias
     * resolved to other items and is never looked up under its own name.
     */
    public static ConfigItem findItem(String group, String key) {
        ConfigGroup configGroup = ConfigManager.getInstance().getGroup(group);

        if (configGroup != null) {
            // alltype 先取 oper，没有再取 maint
            if ("alltype".equals(key)) {
                ConfigItem item = configGroup.getItem("oper");

                if (item != null) {
                    return item;
                }
                // May still be null if neither alias target exists.
                return configGroup.getItem("maint");
            } else {
                return configGroup.getItem(key);
            }
        }
        return null;
    }

    public static String getItemLabel(String group, String key) {
        ConfigItem configItem = findItem(group, key);

        if (configItem != null) {
            return configItem.getLabel();
        }
        return "";
    }

    public static String getItemHint(String group, String key) {
        ConfigItem configItem = findItem(group, key);

        if (configItem != null) {
            return configItem.getHint();
        }
        return "";
    }

    public static String getItemValue(String group, String key) {
        ConfigItem configItem = findItem(group, key);

        if (configItem != null) {
            return configItem.getValue();
        }
        return "";
    }

    public static boolean isItemEnabled(String group, String key) {
        ConfigItem configItem = findItem(group, key);

        if (configItem != null) {
            return configItem.isEnabled();
        }
        // A missing item counts as enabled, while isItemHidden reports it as hidden, so an absent
        // entry is enabled but not shown.
        return true;
    }

    public static String getItemIcon(String group, String key) {
        ConfigItem configItem = findItem(group, key);

        if (configItem != null) {
            return configItem.getIcon();
        }
        return "";
    }

    public static String getItemUrl(String group, String key) {
        ConfigItem configItem = findItem(group, key);

        if (configItem != null) {
            return configItem.getUrl();
        }
        return "";
    }

    public static boolean isItemChecked(String group, String key) {
        ConfigItem configItem = findItem(group, key);

        if (configItem != null) {
            return configItem.isChecked();
        }
        return false;
    }

    public static Map<String, String> getItemOptions(String group, String key) {
        ConfigItem configItem = findItem(group, key);

        if (configItem != null) {
            return configItem.getOptions();
        }
        // Unlike the string getters, a missing item yields null rather than an empty map, so
        // callers must null-check the result.
        return null;
    }

    public static String getItemTip(String group, String key) {
        ConfigItem configItem = findItem(group, key);

        if (configItem != null) {
            return configItem.getTip();
        }
        return "";
    }

    public static boolean isItemHidden(String group, String key) {
        ConfigItem configItem = findItem(group, key);

        if (configItem != null) {
            return configItem.isHidden();
        }
        return true;
    }

    public static int getItemMin(String group, String key) {
        ConfigItem configItem = findItem(group, key);

        if (configItem != null) {
            return configItem.getMin();
        }
        // If the item is missing, getItemMin and getItemMax together give the range 7 to 10.
        return 7;// 默认值
    }

    public static int getItemMax(String group, String key) {
        ConfigItem configItem = findItem(group, key);

        if (configItem != null) {
            return configItem.getMax();
        }
        return 10;// 默认值
    }
}
