/*
 * Reads the news model: a root section found by name, its Category subsections, and the article
 * sections in News position under them or directly under the root. items builds one fetch over the
 * parent ids, then filters by language in memory and sorts newest first. category walks back from
 * an article to its direct category.
 */
package it.tordavan;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.eof.ERXFetchSpecification;
import er.extensions.eof.ERXQ;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTUser;
import it.xplants.xtro.extensions.XTClass;
import it.xplants.xtro.utilities.XTQ;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Accesso al modello degli articoli news (sezione "news", categorie figlie, articoli). */
public final class News {
	private News() {}

	/** La sezione radice delle news, o null se non configurata. */
	public static XTContainer newsSection(EOEditingContext ec, XTUser user) {
		return XTContainer.fetchXTContainerWithName(ec, Pages.NEWS, user);
	}

	/** Le sottosezioni in posizione Category della sezione news visibili all'utente. */
	public static NSArray<XTContainer> categories(XTContainer newsSection, XTUser user) {
		// A null root gives an empty array rather than a fetch.
		if (newsSection == null) return NSArray.emptyArray();
		return newsSection.containers(user, XTClass.SECTION, Pages.POS_CATEGORY);
	}

	/**
	 * Articoli pubblicati nella lingua richiesta, ordinati per data in frontend decrescente
	 * (data vuota in fondo).
	 *
	 * @param newsSection la sezione news radice (null restituisce lista vuota)
	 * @param category    categoria cui restringere, null = articoli sotto qualunque categoria della sezione
	 * @param exclude     articolo da omettere
	 */
	public static List<XTContainer> items(EOEditingContext ec, XTUser user, String lang, XTContainer newsSection, XTContainer category, XTContainer exclude) {
		List<XTContainer> result = new ArrayList<>();
		if (newsSection == null) return result;
		// With a category only its id is searched, so articles directly under the root are left
		// out.
		NSArray<XTContainer> cats = (category != null) ? new NSArray<XTContainer>(category) : categories(newsSection, user);
		// Collects idXTContainer of every category through key-value coding to form the IN list.
		// With no categories and no category, the list ends up holding only the root id.
		NSArray<Integer> parents = (NSArray<Integer>) cats.valueForKey(XTContainer.ID_XT_CONTAINER.key());
		// Senza categoria si includono anche gli articoli direttamente sotto la sezione news.
		if (category == null) parents = parents.arrayByAddingObject(newsSection.idXTContainer());
		EOQualifier q = ERXQ.and(
			XTQ.baseQualifier(user),
			XTClass.SECTION.qualifier(),
			XTContainer.FLAG_LAYOUT_POSITION.is(Pages.POS_NEWS),
			XTContainer.ID_PARENT_CONTAINER.in(parents)
		);
		ERXFetchSpecification<XTContainer> fs = new ERXFetchSpecification<XTContainer>("XTContainer", q, null);
		for(XTContainer c : fs.fetchObjects(ec))
			if ((c != exclude) && c.isPublishedInLanguage(lang)) result.add(c);
		// Newest first with missing dates last: timestamps t1 < t2 and one null sort as t2, t1,
		// null.
		result.sort(Comparator.comparing(News::date, Comparator.nullsLast(Comparator.reverseOrder())));
		return result;
	}

	/** Data dell'articolo ai fini dell'ordinamento/esposizione: dateFrontend (null finisce in fondo). */
	public static NSTimestamp date(XTContainer news) {
		return news.dateFrontend();
	}

	/** Categoria (diretta) dell'articolo, o null se non e' sotto una categoria. */
	public static XTContainer category(XTContainer news) {
		XTContainer p = (news != null) ? news.container() : null;
		// Only the direct parent counts, so an article placed right under the news root returns
		// null.
		return ((p != null) && Pages.POS_CATEGORY.equals(p.flagLayoutPosition())) ? p : null;
	}
}
