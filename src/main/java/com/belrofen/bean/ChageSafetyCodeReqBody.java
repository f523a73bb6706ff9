/*
 * Carries two ints, a security setting type and an isOpen value, that stay 0 until set; the class
 * does not restrict either range.
 */
package com.belrofen.bean;

public class ChageSafetyCodeReqBody {

    private int securitySetType;
    private int isOpen;

    public int getSecuritySetType() {
        return securitySetType;
    }

    public void setSecuritySetType(int securitySetType) {
        this.securitySetType = securitySetType;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }
}
