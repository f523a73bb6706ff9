/*
 * Holds a security code type and the old code plus the new code entered twice. The class does not
 * compare NewSecurityCode with NewSecurityCode2 or check the old code; the Strings stay null and
 * the type stays 0 until set.
 */
package com.belrofen.bean;

public class EditSafetyCodeReqBody {
    private int SecurityCodeType;
    private String OldSecurityCode;
    private String NewSecurityCode;
    private String NewSecurityCode2;

    public int getSecurityCodeType() {
        return SecurityCodeType;
    }

    public void setSecurityCodeType(int securityCodeType) {
        SecurityCodeType = securityCodeType;
    }

    public String getOldSecurityCode() {
        return OldSecurityCode;
    }

    public void setOldSecurityCode(String oldSecurityCode) {
        OldSecurityCode = oldSecurityCode;
    }

    public String getNewSecurityCode() {
        return NewSecurityCode;
    }

    public void setNewSecurityCode(String newSecurityCode) {
        NewSecurityCode = newSecurityCode;
    }

    public String getNewSecurityCode2() {
        return NewSecurityCode2;
    }

    public void setNewSecurityCode2(String newSecurityCode2) {
        NewSecurityCode2 = newSecurityCode2;
    }
}
