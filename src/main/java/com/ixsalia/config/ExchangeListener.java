package com.ixsalia.config;

import java.util.HashMap;

/**
 * Receives a parsed server reply (flat map of strings) together with the request code it was sent
 * with.
 */
public interface ExchangeListener {

    /**
     * One listener can serve several requests by switching on responseCode.
     */
    void onExchange(HashMap<String, String> responseMsg, int responseCode);
}
