/*
 * Stand-in for XTro's user record. Nothing signs in on this stand-in host (XTSession.user() is
 * null, a visitor), so no user is an administrator.
 */
package it.xplants.xtro;

public class XTUser {
	public boolean isAdminUser() {
		return false;
	}
}
