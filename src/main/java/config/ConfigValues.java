/*
 * Lookups that read the ConfigValue attached to a config item, addressed by group and key through
 * the ConfigManager singleton. getFullValue walks group, then item, then its value, and returns
 * null if any step is missing; the string getters turn that null into an empty string, and the
 * visible, active, enabled and checked tests turn it into false. isFlagSet and hasFlag read the
 * item itself rather than its value.
 */
package config;

import appconfig.ConfigGroup;
import appconfig.ConfigItem;
import appconfig.ConfigManager;
import appconfig.ConfigValue;

public abstract class ConfigValues {

    public static String getValue(String group, String key) {
        ConfigValue configValue = getFullValue(group, key);

        if (configValue != null) {
            return configValue.getValue();
        }
        return "";
    }

    public static String getText(String group, String key) {
        ConfigValue configValue = getFullValue(group, key);

        if (configValue != null) {
            return configValue.getText();
        }
        return "";
    }

    public static String getLabel(String group, String key) {
        ConfigValue configValue = getFullValue(group, key);

        if (configValue != null) {
            return configValue.getLabel();
        }
        return "";
    }

    public static String getUrl(String group, String key) {
        ConfigValue configValue = getFullValue(group, key);

        if (configValue != null) {
            return configValue.getUrl();
        }
        return "";
    }

    /**
     * Keys are matched literally here: unlike ConfigItems.findItem there is no alias for
     * "alltype".
     */
    public static ConfigValue getFullValue(String group, String key) {
        ConfigGroup configGroup = ConfigManager.getInstance().getGroup(group);

        if (configGroup != null) {
            ConfigItem configItem = configGroup.getItem(key);

            if (configItem != null) {
                // Whatever the item returns, including null, is handed back unchanged, and the
                // callers treat null like a missing item.
                return configItem.getConfigValue();
            }
        }
        return null;
    }

    /**
     * Reports the item's own set state; a missing group or item reads as not set.
     */
    public static boolean isFlagSet(String group, String key) {
        ConfigGroup configGroup = ConfigManager.getInstance().getGroup(group);

        if (configGroup != null) {
            ConfigItem configItem = configGroup.getItem(key);

            if (configItem != null) {
                return configItem.isSet();
            }
        }
        return false;
    }

    /**
     * Distinct from isFlagSet: this asks whether the item has a flag at all, not whether it is
     * set, and also answers false when nothing is found.
     */
    public static boolean hasFlag(String group, String key) {
        ConfigGroup configGroup = ConfigManager.getInstance().getGroup(group);

        if (configGroup != null) {
            ConfigItem configItem = configGroup.getItem(key);

            if (configItem != null) {
                return configItem.hasFlag();
            }
        }
        return false;
    }

    public static boolean isVisible(String group, String key) {
        ConfigValue configValue = getFullValue(group, key);

        return configValue != null && configValue.isVisible();
    }

    public static boolean isActive(String group, String key) {
        ConfigValue configValue = getFullValue(group, key);

        return configValue != null && configValue.isActive();
    }

    public static boolean isEnabled(String group, String key) {
        ConfigValue configValue = getFullValue(group, key);

        return configValue != null && configValue.isEnabled();
    }

    public static boolean isChecked(String group, String key) {
        ConfigValue configValue = getFullValue(group, key);

        return configValue != null && configValue.isChecked();
    }
}
