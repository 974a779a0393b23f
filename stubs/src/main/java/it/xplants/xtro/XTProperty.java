/*
 * Stand-in for XTro's XTProperty record: a setting with a key, a type, an array of values and a
 * hidden flag.
 */
package it.xplants.xtro;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;

import er.extensions.eof.ERXGenericRecord;
import er.extensions.eof.ERXKey;

public class XTProperty extends ERXGenericRecord {
	public static final ERXKey<String> THE_KEY = new ERXKey<>("theKey");

	private String theType;
	private String theKey;
	private NSArray<Object> theValuesArray;
	private boolean flagHidden;

	public static XTProperty fetchXTProperty(EOEditingContext ec, EOQualifier qualifier) {
		NSArray<XTProperty> found = ec.objects("XTProperty", qualifier);
		return found.isEmpty() ? null : found.objectAtIndex(0);
	}

	public static XTProperty createXTProperty(EOEditingContext ec, String theType, String theKey) {
		XTProperty p = new XTProperty();
		p.theType = theType;
		p.theKey = theKey;
		ec.insertObject(p);
		return p;
	}

	public String theKey() {
		return theKey;
	}

	public NSArray<Object> theValuesArray() {
		return theValuesArray;
	}

	public void setTheValuesArray(NSArray<Object> values) {
		theValuesArray = values;
	}

	public boolean flagHidden() {
		return flagHidden;
	}

	public void setFlagHidden(boolean hidden) {
		flagHidden = hidden;
	}
}
