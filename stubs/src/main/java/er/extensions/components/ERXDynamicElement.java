/*
 * Stand-in for Wonder's ERXDynamicElement: renders its children (the body of its tag).
 */
package er.extensions.components;

import com.webobjects.appserver.WOAssociation;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WOElement;
import com.webobjects.appserver.WOResponse;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;

public class ERXDynamicElement extends WOElement {
	private final NSMutableArray<WOElement> children;

	public ERXDynamicElement(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		this(name, associations, new NSMutableArray<WOElement>());
		if (template != null) children.add(template);
	}

	/**
	 * The name and associations are ignored here, unlike Wonder's, which keeps them for its
	 * binding lookups.
	 */
	public ERXDynamicElement(String name, NSDictionary<String, WOAssociation> associations, NSMutableArray<WOElement> children) {
		this.children = children;
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		for (WOElement child : children) child.appendToResponse(response, context);
	}
}
