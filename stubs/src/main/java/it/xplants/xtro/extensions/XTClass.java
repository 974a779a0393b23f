/*
 * Stand-in for XTro's container classes.
 */
package it.xplants.xtro.extensions;

import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSKeyValueCodingAdditions;

public enum XTClass {
	SITE, SECTION, BLOCK, CONTENT, FILE, MULTIMEDIA;

	/** Records of this class. */
	public EOQualifier qualifier() {
		return o -> NSKeyValueCodingAdditions.Utility.valueForKey(o, "xtClass") == this;
	}
}
