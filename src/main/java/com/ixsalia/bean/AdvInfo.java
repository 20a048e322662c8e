/*
 * Plain holder for an advertisement entry with three String fields; each getter returns exactly
 * what its setter stored, and a field never set reads as null.
 */
package com.ixsalia.bean;

public class AdvInfo
{

    private String adv_url;

    private String click_url;

    private String title;

    public String getAdv_url()
    {
        return adv_url;
    }

    public String getClick_url()
    {
        return click_url;
    }

    public String getTitle()
    {
        return title;
    }

    public void setAdv_url(String adv_url)
    {
        this.adv_url = adv_url;
    }

    public void setClick_url(String click_url)
    {
        this.click_url = click_url;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
