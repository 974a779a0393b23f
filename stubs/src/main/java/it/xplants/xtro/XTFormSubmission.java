/*
 * Stand-in for XTro's XTFormSubmission record: a submitted form with its type, subject, language,
 * container, values, client address and user agent.
 */
package it.xplants.xtro;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;

import er.extensions.eof.ERXGenericRecord;
import er.extensions.eof.ERXKey;

import java.util.LinkedHashMap;
import java.util.Map;

public class XTFormSubmission extends ERXGenericRecord {
	public static final ERXKey<String> THE_TYPE = new ERXKey<>("theType");
	public static final ERXKey<String> THE_SUBJECT = new ERXKey<>("theSubject");

	private String theType;
	private String theSubject;
	private String theLanguageCode;
	private XTContainer theContainer;
	private Map<String, Object> theValues;
	private String theClientAddress;
	private String theUserAgent;

	/** No caller passes sort orderings, so none are applied. */
	public static NSArray<XTFormSubmission> fetchXTFormSubmissions(EOEditingContext ec, EOQualifier qualifier, NSArray<?> sortOrderings) {
		return ec.objects("XTFormSubmission", qualifier);
	}

	public static XTFormSubmission createXTFormSubmission(EOEditingContext ec, Map<String, Object> values, String clientAddress, String userAgent) {
		XTFormSubmission s = new XTFormSubmission();
		s.theValues = new LinkedHashMap<>(values);
		s.theClientAddress = clientAddress;
		s.theUserAgent = userAgent;
		ec.insertObject(s);
		return s;
	}

	public String theType() {
		return theType;
	}

	public void setTheType(String type) {
		theType = type;
	}

	public String theSubject() {
		return theSubject;
	}

	public void setTheSubject(String subject) {
		theSubject = subject;
	}

	public String theLanguageCode() {
		return theLanguageCode;
	}

	public void setTheLanguageCode(String languageCode) {
		theLanguageCode = languageCode;
	}

	public XTContainer theContainer() {
		return theContainer;
	}

	public void setTheContainerRelationship(XTContainer container) {
		theContainer = container;
	}

	public Map<String, Object> theValues() {
		return theValues;
	}

	public String theClientAddress() {
		return theClientAddress;
	}

	public String theUserAgent() {
		return theUserAgent;
	}
}
