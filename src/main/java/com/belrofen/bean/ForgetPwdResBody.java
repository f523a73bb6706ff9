package com.belrofen.bean;

/**
 * Data of the /Auth/ValidationAnswers reply: the check code that /Auth/ResetPassword then takes
 * as CheckCode.
 */
public class ForgetPwdResBody {
    private String Checkcode;

    public String getCheckcode() {
        return Checkcode;
    }
}
