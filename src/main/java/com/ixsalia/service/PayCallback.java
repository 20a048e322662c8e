package com.ixsalia.service;

import java.util.Map;

/**
 * Results of the payment sheet opened by PayService.
 */
public interface PayCallback {

    /**
     * The user picked a card and entered the trade password: payId, transPwd, isNeedReBind,
     * authCode, acctDate, sysSeqId, gateId, smsSeq, ready to forward with the payment request.
     */
    void onPayFinish(Map<String, String> params);

    /** The user picked another card in the sheet: its payId, bankId and payMethod. */
    void onChangedCard(Map<String, String> params);
}
