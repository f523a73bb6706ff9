/*
 * Holds one record of safety-code settings: a nullable id, a main and a spare code string, and
 * four boolean switches, exposed through plain getters and setters with no checks.
 */
package com.belrofen.db.bean;

public class SafetyCodeBean {

    private Long id;// 实体id
    private String safetyCode;// 操作主账号安全码
    private String safetyCodeSpare;// 操作主账号安全码备用
    private boolean isUseEvery;// 是否每次使用安全码登录
    private boolean isUseSystemAdd;// 是否使用系统安全码添加
    private boolean isCleanChatHistory;// 是否允许清除聊天记录
    private boolean isMainAccount;//当前登陆的是不是主账号

    /**
     * Copies all seven values as given; nothing is validated, so null or empty codes are stored as
     * they are.
     */
    public SafetyCodeBean(Long id, String safetyCode, String safetyCodeSpare, boolean isUseEvery, boolean isUseSystemAdd, boolean isCleanChatHistory, boolean isMainAccount) {
        this.id = id;
        this.safetyCode = safetyCode;
        this.safetyCodeSpare = safetyCodeSpare;
        this.isUseEvery = isUseEvery;
        this.isUseSystemAdd = isUseSystemAdd;
        this.isCleanChatHistory = isCleanChatHistory;
        this.isMainAccount = isMainAccount;
    }

    /**
     * A bean built this way has a null id, null code strings and every boolean false until the
     * setters run.
     */
    public SafetyCodeBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSafetyCode() {
        return safetyCode;
    }

    public void setSafetyCode(String safetyCode) {
        this.safetyCode = safetyCode;
    }

    public String getSafetyCodeSpare() {
        return safetyCodeSpare;
    }

    public void setSafetyCodeSpare(String safetyCodeSpare) {
        this.safetyCodeSpare = safetyCodeSpare;
    }

    /**
     * Boolean accessors use getIs and setIs names that match the field names rather than the isX
     * form.
     */
    public boolean getIsUseEvery() {
        return isUseEvery;
    }

    public void setIsUseEvery(boolean useEvery) {
        isUseEvery = useEvery;
    }

    public boolean getIsUseSystemAdd() {
        return isUseSystemAdd;
    }

    public void setIsUseSystemAdd(boolean useSystemAdd) {
        isUseSystemAdd = useSystemAdd;
    }

    public boolean getIsCleanChatHistory() {
        return isCleanChatHistory;
    }

    public void setIsCleanChatHistory(boolean cleanChatHistory) {
        isCleanChatHistory = cleanChatHistory;
    }

    public boolean getIsMainAccount() {
        return isMainAccount;
    }

    public void setIsMainAccount(boolean mainAccount) {
        isMainAccount = mainAccount;
    }
}
