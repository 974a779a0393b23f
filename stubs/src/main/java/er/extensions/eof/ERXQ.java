/*
 * Stand-in for Wonder's ERXQ: qualifier combinations.
 */
package er.extensions.eof;

import com.webobjects.eocontrol.EOQualifier;

public final class ERXQ {
	private ERXQ() {}

	public static EOQualifier and(EOQualifier... qualifiers) {
		return o -> {
			for (EOQualifier q : qualifiers) if (!q.evaluateWithObject(o)) return false;
			return true;
		};
	}
}
