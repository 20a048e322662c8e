package com.ixsalia.utils.pay;

import com.ixsalia.bean.Model;

import java.security.MessageDigest;

/**
 * Builds what the BestPay SDK is handed for an order: the order string, key=value pairs joined
 * with "&" in one fixed order, and its signature.
 */
public class PayParamsBuilder {

    /**
     * Upper-case hex MD5 of every field but SIGN, in the order of the order string, followed by
     * "&KEY=" and the merchant key.
     */
    public static String buildSign(Model model, String key) {
        // "&KEY=" and the key go only into the hashed text and never appear in the order string.
        return md5(fields(model) + "&KEY=" + key);
    }

    /** Every field in the fixed order, ending with SIGN. */
    public static String buildOrderInfo(Model model) {
        // SIGN must come from buildSign over this same model. Changing any field after signing
        // leaves the signature not matching the fields.
        return fields(model) + "&SIGN=" + model.getSIGN();
    }

    private static String fields(Model model) {
        // The signature covers this exact text, so names and order must not change. Values go in
        // as they are, without URL encoding, and a null getter writes "null".
        return "SERVICE=" + model.getSERVICE()
                + "&MERCHANTID=" + model.getMERCHANTID()
                + "&SUBMERCHANTID=" + model.getSUBMERCHANTID()
                + "&ACCOUNTID=" + model.getACCOUNTID()
                + "&CUSTOMERID=" + model.getCUSTOMERID()
                + "&BUSITYPE=" + model.getBUSITYPE()
                + "&PRODUCTID=" + model.getPRODUCTID()
                + "&PRODUCTDESC=" + model.getPRODUCTDESC()
                + "&SUBJECT=" + model.getSUBJECT()
                + "&ORDERSEQ=" + model.getORDERSEQ()
                + "&ORDERREQTRANSEQ=" + model.getORDERREQTRANSEQ()
                + "&ORDERTIME=" + model.getORDERTIME()
                + "&ORDERVALIDITYTIME=" + model.getORDERVALIDITYTIME()
                + "&ORDERAMOUNT=" + model.getORDERAMOUNT()
                + "&PRODUCTAMOUNT=" + model.getPRODUCTAMOUNT()
                + "&ATTACHAMOUNT=" + model.getATTACHAMOUNT()
                + "&CURTYPE=" + model.getCURTYPE()
                + "&USERIP=" + model.getUSERIP()
                + "&SWTICHACC=" + model.getSWTICHACC()
                + "&OTHERFLOW=" + model.getOTHERFLOW()
                + "&BACKMERCHANTURL=" + model.getBACKMERCHANTURL()
                + "&SIGNTYPE=" + model.getSIGNTYPE();
    }

    private static String md5(String text) {
        try {
            // The text is hashed as UTF-8 bytes; another charset would give a different sign for
            // non-ASCII fields such as SUBJECT.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // & 0xff makes the byte unsigned, and %02X pads it to two upper-case digits, so
                // the result is always 32 characters.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Java requires every platform to provide MD5 and UTF-8, so this is not reached in
            // normal use.
            throw new RuntimeException(e);
        }
    }
}
