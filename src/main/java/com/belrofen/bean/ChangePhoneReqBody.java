/*
 * Carries a Steptoken, a new PhoneNo and a Robotcode, all Strings that stay null until set; the
 * class does no format or presence checks.
 */
package com.belrofen.bean;

public class ChangePhoneReqBody {
    private String Steptoken;
    private String PhoneNo;
    private String Robotcode;

    public String getSteptoken() {
        return Steptoken;
    }

    public void setSteptoken(String steptoken) {
        Steptoken = steptoken;
    }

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
