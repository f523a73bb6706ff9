/*
 * Holds a phone number and a Robotcode value, both Strings, with one getter and setter each and no
 * validation.
 */
package com.belrofen.bean;

public class BindPhoneReqBody {
    private String PhoneNo;
    private String Robotcode;

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public String getRobotcode() {
        return Robotcode;
    }

    public void setRobotcode(String robotcode) {
        Robotcode = robotcode;
    }
}
