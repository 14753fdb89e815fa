package com.sum.wmly.domain;

/**
 * Stand-in for the channel's sign-in and pay SDK (com.sum.wmly), which no registry serves:
 * the role that setRoleInfo() receives.
 */
public class RoleInfo {
    private String serverId;
    private String serverName;
    private String roleName;
    private String roleId;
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
    private String friendlist;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setGameRoleGender(String gameRoleGender) {
        this.gameRoleGender = gameRoleGender;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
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

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setFriendlist(String friendlist) {
        this.friendlist = friendlist;
    }
}
