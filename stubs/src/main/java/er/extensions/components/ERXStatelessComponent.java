/*
 * Stand-in for Wonder's ERXStatelessComponent.
 */
package er.extensions.components;

import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;

/**
 * Unlike Wonder's class, this adds no stateless behaviour.
 */
public class ERXStatelessComponent extends WOComponent {
	public ERXStatelessComponent(WOContext context) {
		super(context);
	}
}
