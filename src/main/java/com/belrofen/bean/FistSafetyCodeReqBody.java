/*
 * Holds a security code, a spare code and an int flag, each stored and returned exactly as set,
 * with nothing compared or validated.
 */
package com.belrofen.bean;

public class FistSafetyCodeReqBody {
   private String SecurityCode;
   private String SpareSecurityCode;
   /**
    * Declared as an int rather than a boolean, so it defaults to 0 when never set.
    */
   private int IsCheckEveryTime;

    public String getSecurityCode() {
        return SecurityCode;
    }

    public void setSecurityCode(String securityCode) {
        SecurityCode = securityCode;
    }

    public String getSpareSecurityCode() {
        return SpareSecurityCode;
    }

    public void setSpareSecurityCode(String spareSecurityCode) {
        SpareSecurityCode = spareSecurityCode;
    }

    public int getIsCheckEveryTime() {
        return IsCheckEveryTime;
    }

    public void setIsCheckEveryTime(int isCheckEveryTime) {
        IsCheckEveryTime = isCheckEveryTime;
    }
}
