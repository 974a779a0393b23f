/*
 * Stand-in for XTro's application class. Its construction fills the in-memory store that stands
 * in for XTro's database from the JSON file named by the system property xtro.data (the site
 * container, its children nested); without it the store starts empty.
 */
package it.xplants.xtro.appserver;

import com.webobjects.eocontrol.EOEditingContext;

import er.extensions.appserver.ERXApplication;
import er.extensions.eof.ERXEC;

import it.xplants.xtro.XTContainer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;

public abstract class XTApplication extends ERXApplication {
	public XTApplication() {
		String data = System.getProperty("xtro.data");
		if (data == null) return;
		try {
			EOEditingContext ec = ERXEC.newEditingContext();
			XTContainer.insertTree(ec, new JSONObject(Files.readString(Path.of(data))), null);
			ec.saveChanges();
		} catch (IOException e) {
			throw new IllegalStateException("xtro.data not read: " + data, e);
		}
	}
}
