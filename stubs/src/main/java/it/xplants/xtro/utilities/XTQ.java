/*
 * Stand-in for XTro's qualifiers.
 */
package it.xplants.xtro.utilities;

import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSKeyValueCodingAdditions;

import it.xplants.xtro.XTUser;

public final class XTQ {
	private XTQ() {}

	/** The records the user may see: online ones; an administrator sees all. */
	public static EOQualifier baseQualifier(XTUser user) {
		return o -> (user != null && user.isAdminUser()) || Boolean.TRUE.equals(NSKeyValueCodingAdditions.Utility.valueForKey(o, "online"));
	}
}
