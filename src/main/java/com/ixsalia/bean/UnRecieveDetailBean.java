/*
 * Holds a user's name and usrMp, a good's name, and an organisation's full and short names, all as
 * strings that stay null until set.
 */
package com.ixsalia.bean;

public class UnRecieveDetailBean {
    private String usrName;

    public String getUsrName() {
        return usrName;
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }

    public String getUsrMp() {
        return usrMp;
    }

    public void setUsrMp(String usrMp) {
        this.usrMp = usrMp;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgShortName() {
        return orgShortName;
    }

    public void setOrgShortName(String orgShortName) {
        this.orgShortName = orgShortName;
    }

    /**
     * These fields are initialised before any method runs, so declaring them below the accessors
     * makes no difference.
     */
    private String usrMp;
    private String goodName;
    private String orgName;
    private String orgShortName;
}
