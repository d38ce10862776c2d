/*
 * Plain holder for a game role's id, name, server id, server name and level, all kept as strings.
 */
package com.brivivia.sdk.api;

/**
 * 游戏角色信息
 */
public class RoleInfo {

    /**
     * Every field starts as an empty string, so getters return "" rather than null until a setter
     * runs; setters store whatever they receive, null included.
     */
    private String roleId = "";
    private String roleName = "";
    private String serverId = "";
    private String serverName = "";
    /**
     * Level is stored as a string, so callers needing a number must parse it.
     */
    private String roleLevel = "";

    /**
     * 获取角色id
     */
    public String getRoleId() {
        return roleId;
    }

    /**
     * 设置角色id
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * 获取角色名称
     */
    public String getRoleName() {
        return roleName;
    }

    /**
     * 设置角色名称
     */
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * 当前服务器
     */
    public String getServerId() {
        return serverId;
    }

    /**
     * 设置当前服务器
     */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * 当前服务器名称
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * 设置当前服务器名称
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * 获取当前角色等级
     */
    public String getRoleLevel() {
        return roleLevel;
    }

    /**
     * 设置当前角色等级
     */
    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
