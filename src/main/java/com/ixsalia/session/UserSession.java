package com.ixsalia.session;

import com.ixsalia.utils.Application;
import com.ixsalia.utils.PreferenceStore;

/**
 * The logged-in user. A Gson bean: the fields carry the names of the login reply, and the whole
 * object is stored as JSON in the "UserInfo" preferences (LoginActivity.saveSession,
 * PatternLockActivity) and read back at start (LaunchActivity). Text getters return "" for a value
 * the server did not send.
 */
public class UserSession {

    /**
     * The session shared by every screen. It is null after logout or clear until getInstance next
     * builds an empty one.
     */
    private static UserSession current;

    private String userId;
    /** Mobile number, also the login account. */
    private String usrMp;
    private String usrName;
    /** Identity card number; 15 or more characters once the user has passed real-name checks. */
    private String certId;
    /** "1" diner / student, "2" canteen staff. */
    private String loginRoleType;
    private String userType;
    private String orgId;
    private String merOrgId;
    private String cmpsId;
    private String token;
    private String customerId;
    private String isBind;
    private String cardFlag;
    private String bindCardFlag;
    private String rechargeOpenFlag;
    private String pcCardCode;
    private String inviteCode;
    /** "Y" once a trade password is set. */
    private String hasPayPwd;
    private String hotLineUrl;
    private String qaUrl;
    private String aptitudeUrl;

    /**
     * These are transient, so Gson leaves them out of the stored JSON. A session read back at
     * start has all three as false.
     */
    private transient boolean loggedIn;
    private transient boolean fromPayMoney;
    private transient boolean needsRefresh;

    /** The current session; a new empty one when nobody is logged in. */
    public static UserSession getInstance() {
        // This never returns null. Before login, callers get an empty session whose text getters
        // all return "".
        if (current == null) {
            current = new UserSession();
        }
        return current;
    }

    public static UserSession getCurrent() {
        return getInstance();
    }

    public static void setCurrent(UserSession session) {
        // Replaces the shared session, for example with one read back from the stored JSON. Null
        // makes the next getInstance create an empty one.
        current = session;
    }

    /** Drops the current session and ends the stored login, so the next start asks to log in. */
    public void logout() {
        // Only the login flag is written here. The "UserInfo" JSON entry is left in place, unlike
        // AppManager.redirectToLogin.
        current = null;
        new PreferenceStore(Application.getInstance(), "UserInfo").putBoolean("isLoginIn", false);
    }

    /** Drops the current session. */
    public void clear() {
        // Nothing in the preferences is touched, so the stored login flag and JSON keep their
        // values.
        current = null;
    }

    /**
     * Maps a field the server did not send (null) to "", so no text getter ever returns null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    public String getUserId() {
        return text(userId);
    }

    public String getUsrMp() {
        return text(usrMp);
    }

    /**
     * This and the next getters all read the same usrMp field as getUsrMp.
     */
    public String getMobile() {
        return text(usrMp);
    }

    public String getUserMobile() {
        return text(usrMp);
    }

    public String getPhone() {
        return text(usrMp);
    }

    public String getUserPhone() {
        return text(usrMp);
    }

    public String getPhoneNum() {
        return text(usrMp);
    }

    public String getUserName() {
        return text(usrName);
    }

    public String getName() {
        return text(usrName);
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }

    public String getIdCard() {
        return text(certId);
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getLoginRoleType() {
        return text(loginRoleType);
    }

    public String getUserType() {
        return text(userType);
    }

    public String getOrgId() {
        return text(orgId);
    }

    public String getMerOrgId() {
        return text(merOrgId);
    }

    public String getCmpsId() {
        return text(cmpsId);
    }

    public String getCampusId() {
        return text(cmpsId);
    }

    public String getToken() {
        return text(token);
    }

    public String getCustomerId() {
        return text(customerId);
    }

    public String getIsBind() {
        return text(isBind);
    }

    public String getCardFlag() {
        return text(cardFlag);
    }

    public String getBindCardFlag() {
        return text(bindCardFlag);
    }

    public String getRechargeOpenFlag() {
        return text(rechargeOpenFlag);
    }

    public String getPcCardCode() {
        return text(pcCardCode);
    }

    public String getInviteCode() {
        return text(inviteCode);
    }

    public boolean hasTradePassword() {
        // Only the exact, case-sensitive "Y" counts. Null, "y" or "N" all mean no trade password.
        return "Y".equals(hasPayPwd);
    }

    public void setHasPayPwd(String hasPayPwd) {
        this.hasPayPwd = hasPayPwd;
    }

    public String getHotLineUrl() {
        return text(hotLineUrl);
    }

    public void setHotLineUrl(String hotLineUrl) {
        this.hotLineUrl = hotLineUrl;
    }

    public String getQaUrl() {
        return text(qaUrl);
    }

    public void setQaUrl(String qaUrl) {
        this.qaUrl = qaUrl;
    }

    public String getAptitudeUrl() {
        return text(aptitudeUrl);
    }

    public void setAptitudeUrl(String aptitudeUrl) {
        this.aptitudeUrl = aptitudeUrl;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setFromPayMoney(boolean fromPayMoney) {
        this.fromPayMoney = fromPayMoney;
    }

    /** True when the pay code screen must fetch a new code on its next resume. */
    public boolean needsRefresh() {
        // This flag is not saved with the session JSON, so it is false after a restore.
        return needsRefresh;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }
}
