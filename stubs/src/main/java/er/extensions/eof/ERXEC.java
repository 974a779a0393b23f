/*
 * Stand-in for Wonder's ERXEC: the editing context factory.
 */
package er.extensions.eof;

import com.webobjects.eocontrol.EOEditingContext;

public final class ERXEC {
	private ERXEC() {}

	public static EOEditingContext newEditingContext() {
		return new EOEditingContext();
	}
}
