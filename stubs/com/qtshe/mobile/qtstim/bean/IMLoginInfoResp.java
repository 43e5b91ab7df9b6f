// Stand-in for the in-house IM module's login info response: a plain bean of the IM credentials
// and the official account.
package com.qtshe.mobile.qtstim.bean;

public class IMLoginInfoResp {

    private String identifier;
    private String usersig;
    private String officialAccount;
    private String officialM;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getUsersig() {
        return usersig;
    }

    public void setUsersig(String usersig) {
        this.usersig = usersig;
    }

    public String getOfficialAccount() {
        return officialAccount;
    }

    public void setOfficialAccount(String officialAccount) {
        this.officialAccount = officialAccount;
    }

    public String getOfficialM() {
        return officialM;
    }

    public void setOfficialM(String officialM) {
        this.officialM = officialM;
    }
}
