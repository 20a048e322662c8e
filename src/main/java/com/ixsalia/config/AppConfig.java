package com.ixsalia.config;

/**
 * Server addresses and merchant constants. Every address points at this machine, one port for all
 * paths.
 */
public class AppConfig {

    /**
     * Every address below is built from this at class load, so changing it moves all endpoints
     * together.
     */
    private static final String host = "http://127.0.0.1:18080";

    /** Merchant id sent as merId and folded into every chkValue. */
    public static final String merchantId = "880000000000001";

    /** Appended to the values before the MD5 that gives chkValue. */
    public static final String signKey = "0123456789abcdef0123456789abcdef";

    /** Institution id (address queries). */
    public static final String instId = "10000001";

    /** Transaction entry: every cmdId is posted here. */
    public static final String transEntryUrl = host + "/trans";

    /**
     * Same address as transEntryUrl; payments and other transactions share one entry.
     */
    public static final String payUrl = host + "/trans";

    /** Back-end notification address given to the payment SDK. */
    public static final String paymentUrl = host + "/page/payment";

    /**
     * These service pages differ only by path under the same host.
     */
    public static final String serviceListUrl = host + "/page/serviceList";

    public static final String serviceOnlineUrl = host + "/page/serviceOnline";

    public static final String serviceOrderUrl = host + "/page/serviceOrder";

    public static final String servicePaymentUrl = host + "/page/servicePayment";

    public static final String serviceComplainUrl = host + "/page/serviceComplain";

    public static final String bindCardUrl = host + "/page/bindCard";

    /** Invitation page; the caller appends the user's invite code. */
    public static final String signUpUrl = host + "/page/signUp?inviteCode=";

    /** Reply handler: 0 text (StringResponseHandler), 1 binary. */
    public static final int configFlag = 0;
}
