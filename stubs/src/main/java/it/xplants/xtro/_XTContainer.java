/*
 * Stand-in for XTro's generated XTContainer base: the keys and attributes of a container record,
 * read from its row of the sample data (stubs/site.json):
 *   id, class (XTClass), name, layout (flagLayoutPosition, Center when unset), position
 *   (thePosition), action (theDirectAction), config (JSON object), online (true when unset), date
 *   (dateFrontend, yyyy-MM-dd), fileSize, children; and per language code title, subtitle, intro,
 *   text, url (external URL), file (file URL): an object by language code, or a string for "ita".
 */
package it.xplants.xtro;

import com.webobjects.foundation.NSTimestamp;

import er.extensions.eof.ERXGenericRecord;
import er.extensions.eof.ERXKey;

import it.xplants.xtro.extensions.XTClass;
import it.xplants.xtro.json.XTJSONObject;

import java.time.LocalDate;
import java.time.ZoneId;

import org.json.JSONObject;

public abstract class _XTContainer extends ERXGenericRecord {
	public static final ERXKey<Integer> ID_XT_CONTAINER = new ERXKey<>("idXTContainer");
	public static final ERXKey<Integer> ID_PARENT_CONTAINER = new ERXKey<>("idParentContainer");
	public static final ERXKey<String> FLAG_LAYOUT_POSITION = new ERXKey<>("flagLayoutPosition");
	public static final ERXKey<String> THE_NAME = new ERXKey<>("theName");

	protected final JSONObject row;
	protected final XTContainer parent;

	protected _XTContainer(JSONObject row, XTContainer parent) {
		this.row = row;
		this.parent = parent;
		if (row.has("id")) setRawPrimaryKey(row.getInt("id"));
	}

	public Integer idXTContainer() {
		return rawPrimaryKey();
	}

	public Integer idParentContainer() {
		return parent != null ? parent.idXTContainer() : null;
	}

	public XTClass xtClass() {
		return XTClass.valueOf(row.getString("class"));
	}

	public String theName() {
		return row.optString("name", null);
	}

	public String flagLayoutPosition() {
		return row.optString("layout", "Center");
	}

	public Integer thePosition() {
		return row.has("position") ? row.getInt("position") : null;
	}

	public String theDirectAction() {
		return row.optString("action", null);
	}

	public XTJSONObject theConfigJSON() {
		JSONObject config = row.optJSONObject("config");
		return config != null ? new XTJSONObject(config.toMap()) : new XTJSONObject();
	}

	public boolean online() {
		return row.optBoolean("online", true);
	}

	public NSTimestamp dateFrontend() {
		String d = row.optString("date", null);
		return d != null ? new NSTimestamp(LocalDate.parse(d).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()) : null;
	}

	public String fileSize() {
		return row.optString("fileSize", null);
	}

	public String theExternalURL(String languageCode) {
		return localized("url", languageCode);
	}

	/** The attribute's value in that language, or null. */
	public String localized(String attribute, String languageCode) {
		Object v = row.opt(attribute);
		if (v instanceof JSONObject) v = ((JSONObject) v).opt(languageCode);
		else if (!"ita".equals(languageCode)) v = null;
		return v instanceof String ? (String) v : null;
	}
}
