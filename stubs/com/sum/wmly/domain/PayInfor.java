package com.sum.wmly.domain;

/**
 * Stand-in for the channel's sign-in and pay SDK (com.sum.wmly), which no registry serves:
 * the order that pay() receives.
 */
public class PayInfor {
    private double amount;
    private String serverId;
    private String roleId;
    private String goodsID;
    private String goodsName;
    private String cpOrderID;
    private int count;
    private String goodsdesc;
    private String extrasParams;
    private String serverName;
    private String roleName;
    private String userLevel;
    private String vipLevel;
    private String gameRoleBalance;
    private String partyName;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGoodsdesc(String goodsdesc) {
        this.goodsdesc = goodsdesc;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setGameRoleBalance(String gameRoleBalance) {
        this.gameRoleBalance = gameRoleBalance;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }
}
