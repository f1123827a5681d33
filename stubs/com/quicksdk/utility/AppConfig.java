/*
 * One shared instance. An unset key or product code gives null, and the channel type gives 0.
 */
package com.quicksdk.utility;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host framework's configuration: it holds the values that the host sets.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    private final Map<String, String> configValues = new HashMap<String, String>();
    private int channelType;
    private String productCode;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getConfigValue(String key) {
        return configValues.get(key);
    }

    public void setConfigValue(String key, String value) {
        configValues.put(key, value);
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
