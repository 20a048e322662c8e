/*
 * Subclasses Gson's TypeToken to carry the List<PaywayListBean> type at runtime, and keeps the
 * ChargeWaysActivity passed in.
 */
package com.ixsalia.activity;

import com.google.gson.reflect.TypeToken;
import com.ixsalia.bean.PaywayListBean;

import java.util.List;

// Captures the generic type List<PaywayListBean> for Gson deserialization.
class PaywayListTypeToken extends TypeToken<List<PaywayListBean>> {

    final ChargeWaysActivity chargeWaysActivity;

    PaywayListTypeToken(ChargeWaysActivity activity) {
        // TypeToken's no-argument constructor reads the type argument from this class's generic
        // superclass, so it must stay concrete in the extends clause.
        super();
        chargeWaysActivity = activity;
    }
}
