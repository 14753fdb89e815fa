package com.torsatro.gamesdk.channel;

/**
 * The game's role JSON, parsed by Gson.
 */
public class RoleInfoJsonBean {
    /**
     * Field names are the JSON keys exactly; a missing key leaves its getter null.
     */
    private String serverId;
    private String serverName;
    private String roleName;
    private String roleId;
    /**
     * Levels, times and power stay strings; nothing here checks that they are numbers.
     */
    private String roleLevel;
    private String roleCreateTime;
    private String profession;
    private String professionId;
    private String gameRoleGender;
    private String gameRolePower;
    private String vipLevel;
    private String gameRoleBalance;
    private String partyName;
    private String partyId;
    private String partyRoleName;
    private String partyRoleId;
    /**
     * Must be a JSON string; an array here makes Gson throw.
     */
    private String friendlist;

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getProfession() {
        return profession;
    }

    public String getProfessionId() {
        return professionId;
    }

    public String getGameRoleGender() {
        return gameRoleGender;
    }

    public String getGameRolePower() {
        return gameRolePower;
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

    public String getPartyId() {
        return partyId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public String getFriendlist() {
        return friendlist;
    }
}
