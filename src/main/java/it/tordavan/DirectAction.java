/*
 * Handles direct-action URLs for the site: the home, section views that may redirect, a newsletter
 * sign-up form, and 404 handling. Pages are rendered by Main after setContainer picks the
 * container. Redirects are bare ERXResponse objects with only a Location header. Missing and
 * access-denied containers both end on the 404 page.
 */
package it.tordavan;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WORequest;
import com.webobjects.foundation.NSArray;

import er.extensions.appserver.ERXResponse;

import it.tordavan.components.Main;
import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTContainerAccessDeniedException;
import it.xplants.xtro.XTContainerNotFoundException;
import it.xplants.xtro.appserver.XTDirectAction;
import it.xplants.xtro.extensions.XTClass;
import it.xplants.xtro.extensions.XTHyperlink;
import it.xplants.xtro.utilities.XTWOUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class DirectAction extends XTDirectAction {
	/**
	 * Public constructor
	 * 
	 * @param request the request
	 */
	public DirectAction(WORequest request) {
		super(request);
	}

	@Override
	public WOActionResults defaultAction() {
		setContainer(XTContainer.fetchXTContainerWithName(editingContext(), Pages.HOME, user()));
		return getPage(Main.class);
	}

	public WOActionResults viewSectionAction() {
		XTContainer c;
		try {
			c = container();
		} catch(XTContainerNotFoundException | XTContainerAccessDeniedException e) {
			c = null;
		}
		if (c != null) {
			// Checks run in order. The site container goes to the home, anything else that is not
			// a section gets the 404 page, and only sections reach the redirects below.
			if (c.isSite()) return defaultAction();
			if (!c.isSection()) return pageNotFoundAction();
			// Sezione categoria: si rimanda all'archivio news filtrato su questa categoria.
			if (Pages.POS_CATEGORY.equals(c.flagLayoutPosition())) {
				XTContainer news = XTContainer.fetchXTContainerWithName(editingContext(), Pages.NEWS, user());
				// Category 12, for example, gives the news URL followed by ?cat=12. If the news
				// container is missing, the category is handled like any other section.
				if (news != null) return redirect(XTHyperlink.containerURL(news, languageCode()) + "?cat=" + c.idXTContainer());
			}
			// Sezione senza blocchi propri (e non articolo news): si rimanda alla prima sottosezione in posizione Center.
			if (!Pages.POS_NEWS.equals(c.flagLayoutPosition()) && c.containers(user(), XTClass.BLOCK).isEmpty()) {
				NSArray<XTContainer> subs = c.containers(user(), XTClass.SECTION, Pages.POS_CENTER);
				// Only the first Center subsection is used. With no subsections the section itself
				// is rendered.
				if (!subs.isEmpty()) return redirect(XTHyperlink.containerURL(subs.objectAtIndex(0), languageCode()));
			}
		}
		return getPage(Main.class);
	}
	
	private static WOActionResults redirect(String url) {
		// Uses 302 for navigation redirects, while the newsletter answer after a POST uses 303.
		ERXResponse r = new ERXResponse(302);
		r.setHeader(url, "Location");
		return r;
	}

	// Sottoscrizione newsletter. "website" e' l'honeypot anti-bot e "page" porta l'ID della
	// pagina da cui e' partita l'iscrizione. L'esito torna via redirect con ?newsletter=.
	public WOActionResults newsletterSubscribeAction() {
		if (!"POST".equalsIgnoreCase(request().method())) return new ERXResponse(405);
		// La pagina d'origine arriva come ID e viene accettata solo se e' una sezione esistente.
		XTContainer page = null;
		String pageId = request().stringFormValueForKey("page");
		// isNumeric rejects null, empty and non-digit values, so those leave page null and the
		// answer goes back to the site root.
		if (StringUtils.isNumeric(pageId)) {
			XTContainer c = XTContainer.fetchXTContainer(editingContext(), pageId);
			if (c != null && c.isSection()) page = c;
		}
		String back = (page != null) ? XTHyperlink.containerURL(page, languageCode()) : null;
		if (back == null) back = "/";
		// A filled honeypot skips validation and storage, yet answers with the same ok result a
		// real sign-up gets.
		if (StringUtils.isNotBlank(request().stringFormValueForKey("website"))) return newsletterRedirect(back, Newsletter.Result.ok);
		String email = Newsletter.normalizeEmail(request().stringFormValueForKey("email"));
		boolean privacy = StringUtils.isNotBlank(request().stringFormValueForKey("privacy"));
		if ((email == null) || !privacy) return newsletterRedirect(back, Newsletter.Result.invalid);
		try {
			Newsletter.subscribe(editingContext(), email, page, languageCode(), XTWOUtilities.GetClientAddress(request()), request().headerForKey("user-agent"));
			// The boolean from subscribe is ignored, so an email already on file also gets ok.
			return newsletterRedirect(back, Newsletter.Result.ok);
		} catch(Exception e) {
			log.error("Iscrizione newsletter non salvata", e);
			// Si annullano le modifiche pendenti dell'editing context.
			editingContext().revert();
			return newsletterRedirect(back, Newsletter.Result.error);
		}
	}
	
	private static WOActionResults newsletterRedirect(String back, Newsletter.Result result) {
		ERXResponse r = new ERXResponse(303);
		// Fragment: riporta la pagina al box della newsletter.
		r.setHeader(back + (back.contains("?") ? "&" : "?") + "newsletter=" + result.name() + "#newsletter", "Location");
		return r;
	}

	private static final Logger log = Logger.getLogger(DirectAction.class);

	public WOActionResults pageNotFoundAction() {
		// Mostra il container della pagina 404 con status 404; senza di esso, una risposta 404 vuota.
		XTContainer p404 = XTContainer.fetchXTContainerWithName(editingContext(), Pages.PAGE_404);
		if (p404 == null) return new ERXResponse(404);
		setContainer(p404);
		Main main = (Main) getPage(Main.class);
		main.setHttpStatusCode(404);
		return main;
	}

	public WOActionResults containerNotFoundAction() {
		return pageNotFoundAction();
	}

	public WOActionResults containerAccessDeniedAction() {
		return pageNotFoundAction();
	}
}
