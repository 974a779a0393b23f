/*
 * Stand-in for XTro's session. Nothing signs in on this stand-in host: user() is null, a visitor.
 */
package it.xplants.xtro.appserver;

import com.webobjects.appserver.WOSession;

import it.xplants.xtro.XTUser;

public class XTSession extends WOSession {
	public XTUser user() {
		return null;
	}
}
