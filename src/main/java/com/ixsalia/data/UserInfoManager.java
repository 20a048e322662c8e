/*
 * Offers the logged-in user's card flags, ids and phone through a shared instance that keeps no
 * data of its own. Each getter reads UserSession at call time, so the values follow later session
 * changes.
 */
package com.ixsalia.data;

import com.ixsalia.session.UserSession;

/**
 * Card and merchant details of the logged-in user, read from the current session.
 */
public class UserInfoManager {

    private static UserInfoManager instance;

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    public String getPcCardCode() {
        return UserSession.getInstance().getPcCardCode();
    }

    public String getBindCardFlag() {
        return UserSession.getInstance().getBindCardFlag();
    }

    public String getRechargeOpenFlag() {
        return UserSession.getInstance().getRechargeOpenFlag();
    }

    public String getUserId() {
        return UserSession.getInstance().getUserId();
    }

    public String getMerOrgId() {
        return UserSession.getInstance().getMerOrgId();
    }

    public String getUsrMp() {
        return UserSession.getInstance().getUsrMp();
    }
}
