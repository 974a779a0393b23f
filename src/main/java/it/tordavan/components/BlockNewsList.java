/*
 * News listing with category filter, pagination and a follow-us sidebar. Filter and page come from
 * the request's cat and p form values and are written back into the links built by url, so no
 * state is kept between requests. Categories, the selected category and the full item list are
 * cached per instance. Page count, current page and page slice are recomputed on each call from
 * that cached list.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import it.tordavan.News;
import it.xplants.xtro.XTContainer;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/** Record {@code news}: elenco notizie con seguici sidebar. */
public class BlockNewsList extends BaseComponent {

    public BlockNewsList(WOContext context) {
        super(context);
    }

    private XTContainer newsSection() {
        return News.newsSection(editingContext(), user());
    }

    private NSArray<XTContainer> newsCategories;

    public NSArray<XTContainer> newsCategories() {
        if (newsCategories == null) {
            newsCategories = News.categories(newsSection(), user());
        }
        return newsCategories;
    }

    // --- Filtro e paginazione (listing stateless, stato nella URL) --------

    private XTContainer selected;
    /**
     * Separate flag because null is a valid result (no filter) and must not trigger another
     * lookup.
     */
    private boolean selectedLoaded;

    public XTContainer selectedCategory() {
        if (!selectedLoaded) {
            selectedLoaded = true;
            String cat = request().stringFormValueForKey("cat");
            // Only a numeric cat is compared with category ids. With no match or no value,
            // selected stays null, meaning all categories. The loop does not stop at a match, so
            // among equal ids the last one wins.
            if (StringUtils.isNumeric(cat)) {
                for (XTContainer c : newsCategories()) {
                    if (c.idXTContainer().toString().equals(cat)) {
                        selected = c;
                    }
                }
            }
        }
        return selected;
    }

    private List<XTContainer> all;

    private List<XTContainer> all() {
        if (all == null) {
            // Built with the selected category, so filtering happens before pagination.
            all = News.items(editingContext(), user(), languageCode(), newsSection(), selectedCategory(), null);
        }
        return all;
    }

    public int perPage() {
        // At least 1, so the page arithmetic never divides by zero.
        return Math.max(1, cfgInt("perPage", 10));
    }

    public int pageCount() {
        // Ceiling division with a minimum of 1: 23 items at 10 per page give 3 pages, and 0 items
        // give 1 page.
        return Math.max(1, (all().size() + perPage() - 1) / perPage());
    }

    public int currentPage() {
        String p = request().stringFormValueForKey("p");
        // A missing or non-numeric p means page 1, and other values are clamped: p=0 gives 1, and
        // p=99 with 3 pages gives 3, as does a p too long for an int.
        int n = (StringUtils.isNumeric(p) ? NumberUtils.toInt(p, Integer.MAX_VALUE) : 1);
        return Math.min(Math.max(1, n), pageCount());
    }

    public NSArray<XTContainer> pageItems() {
        // Page 3 of 23 items at 10 per page gives from 20 and to 23; an empty list gives 0 and 0,
        // so the empty array is returned.
        int from = (currentPage() - 1) * perPage();
        int to = Math.min(from + perPage(), all().size());
        return (from < to ? new NSArray<>(all().subList(from, to)) : NSArray.emptyArray());
    }

    public boolean hasPages() {
        return pageCount() > 1;
    }

    public NSArray<Integer> pages() {
        NSMutableArray<Integer> p = new NSMutableArray<>();
        // Numbered from 1, matching the p values written into the URLs.
        for (int i = 1; i <= pageCount(); i++) {
            p.add(i);
        }
        return p;
    }

    public String listURL() {
        // Links point at the page of the block container's parent.
        return pageURL(container().container());
    }

    /**
     * Adds cat=id only with a category and p only above page 1, so page 1 of all news is the bare
     * list URL. Example: category 12, page 3 gives base?cat=12&p=3.
     */
    private String url(XTContainer cat, int page) {
        String base = listURL();
        StringBuilder q = new StringBuilder();
        if (cat != null) {
            q.append("cat=").append(cat.idXTContainer());
        }
        if (page > 1) {
            q.append(q.length() > 0 ? "&" : "").append("p=").append(page);
        }
        if (q.length() == 0) {
            return base;
        }
        return base + (base.contains("?") ? "&" : "?") + q;
    }

    public String categoryURL() {
        // Picking a category always restarts at page 1, because no p is written.
        return url(currentSubContainer(), 1);
    }

    public String pageNumURL() {
        // Keeps the current category while switching to the page in pageNum.
        return url(selectedCategory(), pageNum);
    }

    public String prevURL() {
        return (currentPage() > 1 ? url(selectedCategory(), currentPage() - 1) : null);
    }

    public String nextURL() {
        return (currentPage() < pageCount() ? url(selectedCategory(), currentPage() + 1) : null);
    }

    public String allCurrent() {
        // "page" marks the unfiltered entry as current when no category is selected; null leaves
        // the attribute out.
        return (selectedCategory() == null ? "page" : null);
    }

    public String categoryCurrent() {
        // Marks the current subcontainer as current when it equals the selected category.
        return (currentSubContainer().equals(selectedCategory()) ? "page" : null);
    }

    /**
     * Not assigned in this class; pageNumURL and pageNumCurrent read it as the page number being
     * rendered.
     */
    public Integer pageNum;

    public String pageNumCurrent() {
        // A null pageNum gives null; otherwise it is unboxed and compared with currentPage.
        return (pageNum != null && pageNum == currentPage() ? "page" : null);
    }

    /** Categoria della notizia corrente. */
    public XTContainer ccCategory() {
        return News.category(currentContainer());
    }

    /** Parti fisse della data della notizia corrente. */
    public String dayNumber() {
        // A null date gives null through formatDate; monthYear uses the Italian abbreviated month.
        return formatDate(News.date(currentContainer()), "dd");
    }

    public String monthYear() {
        return formatDate(News.date(currentContainer()), "MMM yyyy");
    }

    /** Categoria della sidebar "Seguici": da config "sidebarCategory", altrimenti la prima. */
    public XTContainer sideCategory() {
        // A configured name wins even if it fetches nothing, and then the result is null. Without
        // config the first news category is used, or null when there are none.
        String name = cfg("sidebarCategory", null);
        if (name != null) {
            return XTContainer.fetchXTContainerWithName(editingContext(), name, user());
        }
        return (newsCategories().isEmpty() ? null : newsCategories().objectAtIndex(0));
    }

    /** Ultime 8 notizie della categoria Seguici (sidebar). */
    public NSArray<XTContainer> sideItems() {
        // Recomputed on every call and cut to at most 8 items.
        List<XTContainer> items = News.items(editingContext(), user(), languageCode(), newsSection(), sideCategory(), null);
        return new NSArray<>(items.subList(0, Math.min(8, items.size())));
    }
}
