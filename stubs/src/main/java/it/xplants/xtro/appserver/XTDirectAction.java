/*
 * Stand-in for XTro's direct action base: the request's container, language, user and editing
 * context, pages created for a container, and the two container exceptions handed to
 * containerNotFoundAction() and containerAccessDeniedAction().
 */
package it.xplants.xtro.appserver;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WODirectAction;
import com.webobjects.appserver.WORequest;
import com.webobjects.eocontrol.EOEditingContext;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTContainerAccessDeniedException;
import it.xplants.xtro.XTContainerNotFoundException;
import it.xplants.xtro.XTUser;
import it.xplants.xtro.steam.appserver.SteamBaseComponent;
import it.xplants.xtro.utilities.XTQ;
import it.xplants.xtro.utilities.XTWOUtilities;

public abstract class XTDirectAction extends WODirectAction {
	private XTContainer container;

	public XTDirectAction(WORequest request) {
		super(request);
	}

	public abstract WOActionResults containerNotFoundAction();

	public abstract WOActionResults containerAccessDeniedAction();

	@Override
	public WOActionResults performActionNamed(String actionName) {
		try {
			return super.performActionNamed(actionName);
		} catch (XTContainerNotFoundException e) {
			return containerNotFoundAction();
		} catch (XTContainerAccessDeniedException e) {
			return containerAccessDeniedAction();
		}
	}

	public EOEditingContext editingContext() {
		return context().session().defaultEditingContext();
	}

	public XTUser user() {
		return ((XTSession) context().session()).user();
	}

	public String languageCode() {
		return XTWOUtilities.languageCode(request());
	}

	public void setContainer(XTContainer container) {
		this.container = container;
	}

	/** The container set, else the one of the request's id. */
	public XTContainer container() {
		if (container != null) return container;
		XTContainer c = XTContainer.fetchXTContainer(editingContext(), request().stringFormValueForKey("id"));
		if (c == null) throw new XTContainerNotFoundException();
		if (!XTQ.baseQualifier(user()).evaluateWithObject(c)) throw new XTContainerAccessDeniedException();
		return c;
	}

	public <T extends WOComponent> T getPage(Class<T> pageClass) {
		try {
			T page = pageClass.getConstructor(WOContext.class).newInstance(context());
			((SteamBaseComponent) page).setContainer(container());
			return page;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
