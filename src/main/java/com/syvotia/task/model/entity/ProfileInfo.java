/*
 * Carries the signed-in user's nickname, account id and header image; the constructor sets all
 * three and no shown member changes them afterwards.
 */
package com.syvotia.task.model.entity;

/**
 * The signed-in user's profile.
 */
public class ProfileInfo {
    private String nickName;
    private int accountId;
    private String headerImg;

    public ProfileInfo(String nickName, int accountId, String headerImg) {
        this.nickName = nickName;
        this.accountId = accountId;
        this.headerImg = headerImg;
    }

    public String getNickName() {
        return nickName;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getHeaderImg() {
        return headerImg;
    }
}
