/*
 * Carries a password reset: the account, the new password given twice, and a check code. The class
 * never compares NewPassword with NewPassword2, and an unset field reads back as null.
 */
package com.belrofen.bean;

public class ResetPwdReqBody {
    private String LoginAccount;
    private String NewPassword;
    private  String NewPassword2;
    private String CheckCode;
    public String getLoginAccount() {
        return LoginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        LoginAccount = loginAccount;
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

    public String getCheckCode() {
        return CheckCode;
    }

    public void setCheckCode(String checkCode) {
        CheckCode = checkCode;
    }

}
