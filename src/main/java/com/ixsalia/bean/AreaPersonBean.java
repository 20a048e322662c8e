/*
 * Holds an organisation name and a sale figure, both as Strings, so the sale value is never parsed
 * or checked here.
 */
package com.ixsalia.bean;

public class AreaPersonBean
{
    private String orgName;
    
    private String saleNum;
    
    public String getOrgName()
    {
        return orgName;
    }
    
    public String getSaleNum()
    {
        return saleNum;
    }
    
    public void setOrgName(String orgName)
    {
        this.orgName = orgName;
    }
    
    public void setSaleNum(String saleNum)
    {
        this.saleNum = saleNum;
    }
    
}
