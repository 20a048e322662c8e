package com.ixsalia.base.http.config;

import com.ixsalia.config.AppConfig;

/**
 * Payment-side signing key and entry address; the same values as AppConfig.
 */
public class PayConfig {

    /**
     * This mirrors AppConfig.signKey. Set the value in AppConfig so that both stay the same.
     */
    public static final String signKey = AppConfig.signKey;

    public static final String transEntryUrl = AppConfig.transEntryUrl;
}
