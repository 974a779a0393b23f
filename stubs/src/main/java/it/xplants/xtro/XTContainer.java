/*
 * Stand-in for XTro's XTContainer record: the site's tree of sites, sections, blocks, contents,
 * files and multimedia, with its fetches and traversals. Visible means online, or any record for
 * an administrator (XTQ.baseQualifier).
 */
package it.xplants.xtro;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;

import er.extensions.appserver.ERXWOContext;
import er.extensions.eof.ERXEC;
import er.extensions.eof.ERXQ;

import it.xplants.xtro.extensions.XTClass;
import it.xplants.xtro.utilities.XTQ;
import it.xplants.xtro.utilities.XTWOUtilities;

import java.util.Comparator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class XTContainer extends _XTContainer {
	protected XTContainer(JSONObject row, XTContainer parent) {
		super(row, parent);
	}

	/** Inserts the container of this row and the ones of its children, as a tree. */
	public static XTContainer insertTree(EOEditingContext ec, JSONObject row, XTContainer parent) {
		XTContainer c = new XTContainer(row, parent);
		ec.insertObject(c);
		JSONArray children = row.optJSONArray("children");
		for (int i = 0; children != null && i < children.length(); i++) insertTree(ec, children.getJSONObject(i), c);
		return c;
	}

	private static XTContainer first(EOEditingContext ec, EOQualifier qualifier) {
		NSArray<XTContainer> found = ec.objects("XTContainer", qualifier);
		return found.isEmpty() ? null : found.objectAtIndex(0);
	}

	public static XTContainer fetchXTContainer(EOEditingContext ec, Object id) {
		return first(ec, o -> String.valueOf(((XTContainer) o).idXTContainer()).equals(String.valueOf(id)));
	}

	public static XTContainer fetchXTContainerWithName(EOEditingContext ec, String name) {
		return first(ec, THE_NAME.is(name));
	}

	/** The container of that name when it is visible to the user (null: a visitor). */
	public static XTContainer fetchXTContainerWithName(EOEditingContext ec, String name, XTUser user) {
		return first(ec, ERXQ.and(THE_NAME.is(name), XTQ.baseQualifier(user)));
	}

	/** The parent container. */
	public XTContainer container() {
		return parent;
	}

	/** From the site down to this container. */
	public NSArray<XTContainer> thePath() {
		NSArray<XTContainer> path = new NSArray<>();
		for (XTContainer c = this; c != null; c = c.parent) path.add(0, c);
		return path;
	}

	public boolean isSite() {
		return xtClass() == XTClass.SITE;
	}

	public boolean isSection() {
		return xtClass() == XTClass.SECTION;
	}

	public NSArray<XTContainer> containers(XTUser user, XTClass xtClass) {
		return containers(user, xtClass, null);
	}

	/** The visible children of that class, and of that layout position unless it is null, by position. */
	public NSArray<XTContainer> containers(XTUser user, XTClass xtClass, String position) {
		EOQualifier q = ERXQ.and(ID_PARENT_CONTAINER.is(idXTContainer()), xtClass.qualifier(), XTQ.baseQualifier(user));
		if (position != null) q = ERXQ.and(q, FLAG_LAYOUT_POSITION.is(position));
		NSArray<XTContainer> result = ERXEC.newEditingContext().objects("XTContainer", q);
		result.sort(Comparator.comparing(XTContainer::thePosition, Comparator.nullsLast(Comparator.naturalOrder())));
		return result;
	}

	public boolean isPublishedInLanguage(String languageCode) {
		return StringUtils.isNotBlank(localized("title", languageCode));
	}

	// Values for templates, markup kept, in the current request's language.

	private String inCurrentLanguage(String attribute) {
		return localized(attribute, XTWOUtilities.languageCode(ERXWOContext.currentContext().request()));
	}

	public String title() {
		return inCurrentLanguage("title");
	}

	public String subtitle() {
		return inCurrentLanguage("subtitle");
	}

	public String intro() {
		return inCurrentLanguage("intro");
	}

	public String text() {
		return inCurrentLanguage("text");
	}
}
