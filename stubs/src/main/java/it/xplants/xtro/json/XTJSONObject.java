/*
 * Stand-in for XTro's JSON object.
 */
package it.xplants.xtro.json;

import java.util.Map;

import org.json.JSONObject;

public class XTJSONObject extends JSONObject {
	public XTJSONObject() {}

	public XTJSONObject(Map<?, ?> map) {
		super(map);
	}
}
