package com.torsatro.gamesdk.channel;

/**
 * The game's order JSON, parsed by Gson; amount and count come as strings.
 */
public class OrderJsonBean {
    /**
     * Kept as sent, such as "6.00"; callers parse them, and text like "six" throws
     * NumberFormatException.
     */
    private String amount;
    private String serverId;
    private String roleId;
    /**
     * Gson matches field names exactly, so goodsID and cpOrderID must have this case in the JSON.
     */
    private String goodsID;
    private String goodsName;
    private String cpOrderID;
    private String count;
    /**
     * goodsdesc is all lower case in the JSON too.
     */
    private String goodsdesc;
    private String extrasParams;
    private String serverName;
    private String roleName;
    private String userLevel;
    private String vipLevel;
    private String gameRoleBalance;
    private String partyName;

    public String getAmount() {
        return amount;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public String getCount() {
        return count;
    }

    public String getGoodsdesc() {
        return goodsdesc;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getGameRoleBalance() {
        return gameRoleBalance;
    }

    public String getPartyName() {
        return partyName;
    }
}
