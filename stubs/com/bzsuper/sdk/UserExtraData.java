package com.bzsuper.sdk;

/** Stand-in for the host framework's role report that the game submits. */
public class UserExtraData {
	private int dataType;
	private String roleID;
	private String roleName;
	private int roleLevel;
	private int serverID;
	private String serverName;
	private int moneyNum;

	public int getDataType() { return dataType; }
	public void setDataType(int dataType) { this.dataType = dataType; }

	public String getRoleID() { return roleID; }
	public void setRoleID(String roleID) { this.roleID = roleID; }

	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }

	public int getRoleLevel() { return roleLevel; }
	public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }

	public int getServerID() { return serverID; }
	public void setServerID(int serverID) { this.serverID = serverID; }

	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }

	public int getMoneyNum() { return moneyNum; }
	public void setMoneyNum(int moneyNum) { this.moneyNum = moneyNum; }
}
