/*
 * Stand-in for XTro's Steam base component: the component's container (set, bound, or inherited
 * from the parent component when the key inherit is true), the current loop items, and traversals
 * of a container's visible children by key: children.<class>[.<Position>] (Center when left out)
 * and first.<class>[.<Position>].
 */
package it.xplants.xtro.steam.appserver;

import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSKeyValueCodingAdditions;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTUser;
import it.xplants.xtro.appserver.XTSession;
import it.xplants.xtro.extensions.XTClass;
import it.xplants.xtro.utilities.XTWOUtilities;

import java.util.Locale;

public class SteamBaseComponent extends WOComponent {
	private XTContainer container;
	private XTContainer currentContainer;
	private XTContainer currentSubContainer;

	public SteamBaseComponent(WOContext context) {
		super(context);
	}

	public XTContainer container() {
		if (container == null && parent() instanceof SteamBaseComponent) {
			try {
				if (Boolean.TRUE.equals(valueForKey("inherit"))) return ((SteamBaseComponent) parent()).container();
			} catch (IllegalArgumentException noInheritKey) {
				return null;
			}
		}
		return container;
	}

	public void setContainer(XTContainer container) {
		this.container = container;
	}

	public XTContainer currentContainer() {
		return currentContainer;
	}

	public void setCurrentContainer(XTContainer c) {
		currentContainer = c;
	}

	public XTContainer currentSubContainer() {
		return currentSubContainer;
	}

	public void setCurrentSubContainer(XTContainer c) {
		currentSubContainer = c;
	}

	public Traversing traversing(XTContainer c) {
		return new Traversing(c);
	}

	public Traversing c() {
		return traversing(container());
	}

	public Traversing s() {
		return traversing(container() != null ? container().thePath().objectAtIndex(0) : null);
	}

	public Traversing cc() {
		return traversing(currentContainer());
	}

	/** The first-level section at or above the container. */
	public XTContainer topContainer() {
		XTContainer c = container();
		while (c != null && c.container() != null && !c.container().isSite()) c = c.container();
		return (c != null && c.isSection()) ? c : null;
	}

	public XTUser user() {
		return ((XTSession) session()).user();
	}

	public String languageCode() {
		return XTWOUtilities.languageCode(request());
	}

	public EOEditingContext editingContext() {
		return session().defaultEditingContext();
	}

	public class Traversing implements NSKeyValueCodingAdditions {
		private final XTContainer container;

		Traversing(XTContainer container) {
			this.container = container;
		}

		public NSArray<XTContainer> containersForKey(String key) {
			String[] k = key.split("\\.");
			if (container == null) return NSArray.emptyArray();
			return container.containers(user(), XTClass.valueOf(k[1].toUpperCase(Locale.ROOT)), k.length > 2 ? k[2] : "Center");
		}

		public XTContainer containerForKey(String key) {
			NSArray<XTContainer> all = containersForKey("children" + key.substring(key.indexOf('.')));
			return all.isEmpty() ? null : all.objectAtIndex(0);
		}

		public Object valueForKeyPath(String keyPath) {
			if (keyPath.startsWith("children.")) return containersForKey(keyPath);
			if (keyPath.startsWith("first.")) return containerForKey(keyPath);
			return NSKeyValueCodingAdditions.Utility.valueForKeyPath(container, keyPath);
		}
	}
}
