/*
 * Collects a login account, three answers and a verification code, each stored verbatim and
 * returned unchanged.
 */
package com.belrofen.bean;

public class ForgetPwdReqBody {
        private String LoginAccount;//登录账号

    private String Q1Answer ;//问题1的答案

    private String Q2Answer ;//问题2的答案

    private String Q3Answer ;//问题3的答案

    /**
     * Like the answers, VerifyCode stays null until set, and no setter trims, compares or
     * validates what it receives.
     */
    private String VerifyCode ;

    public String getLoginAccount() {
        return LoginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        LoginAccount = loginAccount;
    }

    public String getQ1Answer() {
        return Q1Answer;
    }

    public void setQ1Answer(String q1Answer) {
        Q1Answer = q1Answer;
    }

    public String getQ2Answer() {
        return Q2Answer;
    }

    public void setQ2Answer(String q2Answer) {
        Q2Answer = q2Answer;
    }

    public String getQ3Answer() {
        return Q3Answer;
    }

    public void setQ3Answer(String q3Answer) {
        Q3Answer = q3Answer;
    }

    public String getVerifyCode() {
        return VerifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        VerifyCode = verifyCode;
    }
}
