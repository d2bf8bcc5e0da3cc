/*
 * Plain data holder for one user, with getters and setters only.
 */
package com.dratabex.user.before.users;

/**
 * 用户信息(旧接口的 uc 用户), filled by UserParseJSON from the login check reply
 */
public class Users {

	/**
	 * The only numeric field; it reads 0 until set.
	 */
	private int userId;
	private String userName;
	private String email;
	private String avatar;
	/**
	 * status and groupid are Strings, not numbers, so comparing them needs String equality.
	 */
	private String status;
	private String groupid;
	/**
	 * ip and lastIp are separate fields; nothing here copies one into the other.
	 */
	private String ip;
	private String lastIp;
	/**
	 * lastTime, logoutTime and create_time stay Strings; nothing here parses them as dates.
	 */
	private String lastTime;
	private String logoutTime;
	/**
	 * login_count is a String too, so it must be parsed before any arithmetic.
	 */
	private String login_count;
	private String create_time;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getLastIp() {
		return lastIp;
	}

	public void setLastIp(String lastIp) {
		this.lastIp = lastIp;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getLogoutTime() {
		return logoutTime;
	}

	public void setLogoutTime(String logoutTime) {
		this.logoutTime = logoutTime;
	}

	public String getLogin_count() {
		return login_count;
	}

	public void setLogin_count(String login_count) {
		this.login_count = login_count;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
