/*
 * Holds a username, password and a has-password int flag.
 */
package com.hikvision.netsdk;

class HikUserInfo {
	public String username = null;
	public String password = null;
	public int isHavePassword;
}
