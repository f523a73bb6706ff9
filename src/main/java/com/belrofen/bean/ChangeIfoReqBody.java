/*
 * Holds a new nickname, a new sex value kept as a String, the old password, and the new password
 * twice. Nothing here compares NewPassword with NewPassword2 or checks the old one; unset fields
 * are null, and the field names mix lower-camel and capitalised forms, which matters to any mapper
 * that names keys after fields.
 */
package com.belrofen.bean;

public class ChangeIfoReqBody {
    private String newNickname;
    private String newSex;
    private String OldPassword;
    private String NewPassword;
    private String NewPassword2;

    public String getNewNickname() {
        return newNickname;
    }

    public void setNewNickname(String newNickname) {
        this.newNickname = newNickname;
    }

    public String getNewSex() {
        return newSex;
    }

    public void setNewSex(String newSex) {
        this.newSex = newSex;
    }

    public String getOldPassword() {
        return OldPassword;
    }

    public void setOldPassword(String oldPassword) {
        OldPassword = oldPassword;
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
}
