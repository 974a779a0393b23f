/*
 * Latest-news block: it shows the first few entries that News.items returns for the news section,
 * optionally filtered by a category named in config. The list is built once per instance and
 * cached. The all-news link and label prefer a Cta container under the block and fall back to the
 * news section page and a fixed label.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;

import it.tordavan.News;
import it.xplants.xtro.XTContainer;

import java.util.List;

/**
 * Record {@code UltimeNotizie}: ultime aggiunte alla sezione Notizie,
 * limit/categoria da config.
 */
public class BlockLatestNews extends BaseComponent {

    public BlockLatestNews(WOContext context) {
        super(context);
    }

    private NSArray<XTContainer> items;

    public NSArray<XTContainer> items() {
        if (items == null) {
            String catName = cfg("category", null);
            // An unknown category name gives a null category, the same value passed when none is
            // configured.
            XTContainer cat = (catName != null ? XTContainer.fetchXTContainerWithName(editingContext(), catName, user()) : null);
            List<XTContainer> all = News.items(editingContext(), user(), languageCode(), News.newsSection(editingContext(), user()), cat, null);
            // limit defaults to 3 and is capped at the list size: 10 items give the first 3, and 2
            // items give both.
            items = new NSArray<>(all.subList(0, Math.min(cfgInt("limit", 3), all.size())));
        }
        return items;
    }

    private XTContainer cta() {
        return c().containerForKey("first.content.Cta");
    }

    public String allURL() {
        // Falls back to the news section page when there is no Cta or it has no resolvable link.
        String l = linkOf(cta());
        return (l != null ? l : pageURL(News.newsSection(editingContext(), user())));
    }

    public String allLabel() {
        String t = plainTitle(cta());
        return (t != null ? t : "Tutte le notizie");
    }
}
