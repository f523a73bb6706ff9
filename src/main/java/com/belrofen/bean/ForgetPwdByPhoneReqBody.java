/*
 * Carries an account, a phone number, two new-password values, a step token and a robot code as
 * plain Strings, each stored and returned as set.
 */
package com.belrofen.bean;

public class ForgetPwdByPhoneReqBody {
       private String Account;

    private String NewPassword;

    /**
     * Nothing here compares NewPassword with NewPassword2; any matching must happen outside this
     * object.
     */
    private String NewPassword2 ;

    private String Steptoken ;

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

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }

    public String getNewPassword2() {
        return NewPassword2;
    }

    public void setNewPassword2(String newPassword2) {
        NewPassword2 = newPassword2;
    }

    public String getSteptoken() {
        return Steptoken;
    }

    public void setSteptoken(String steptoken) {
        Steptoken = steptoken;
    }
}
