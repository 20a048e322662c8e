/*
 * Carries a goods payment query response: a transaction status, a response message and one nested
 * record of goods details, all as public strings with no validation. toString on both levels
 * builds a bracketed text of every field.
 */
package com.ixsalia.bean;

public class QueryGoodsPayInfo {

    public String tranStat;
    public String respMsg;
    public GoodsPayInfo goodsPayInfo;
    /**
     * This inner class is not static, so a GoodsPayInfo can only be created through an enclosing
     * QueryGoodsPayInfo instance.
     */
    public class GoodsPayInfo{
        public String buyCount;
        public String getGoodsCode;
        public String goodsName;
        public String goodsPrice;
        public String receiveDateDesc;
        public String transDateDesc;
        public String transStat;
        public String transStatDesc;
        @Override
        public String toString() {
            return "GoodsPayInfo [buyCount=" + buyCount + ", getGoodsCode="
                    + getGoodsCode + ", goodsName=" + goodsName + ", goodsPrice="
                    + goodsPrice + ", receiveDateDesc=" + receiveDateDesc
                    + ", transDateDesc=" + transDateDesc + ", transStat="
                    + transStat + ", transStatDesc=" + transStatDesc + "]";
        }
        
    }
    @Override
    public String toString() {
        // The nested record's own toString is concatenated in, and a null goodsPayInfo prints as
        // "null".
        return "QueryGoodsPayInfo [tranStat=" + tranStat + ", respMsg="
                + respMsg + ", goodsPayInfo=" + goodsPayInfo + "]";
    }

}
