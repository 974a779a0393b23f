/*
 * Card for a news item whose container is the article itself; metaLine joins the long date and the
 * category title, and drops the separator when either is missing.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOContext;

import it.tordavan.News;

/**
 * Card di notizia: l'articolo è la container stessa.
 */
public class NewsCard extends BaseComponent {
    public NewsCard(WOContext context) { super(context); }

    /** "17 mag. 2026 · Sicurezza alimentare". */
    public String metaLine() {
        String d = longDate(News.date(container()));
        String cat = plainTitle(News.category(container()));
        // With no date only the category is returned, and that may also be null.
        if (d == null) return cat;
        return cat != null ? d + " · " + cat : d;
    }
}
