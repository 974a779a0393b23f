/*
 * Page template that picks one of three layouts (home, news article, or inner page) from the
 * current container and supplies the data each layout renders: sidebar sub-sections, breadcrumb,
 * news date, category and related items, and an event aside read from the container's config JSON.
 * The layout checks build on each other: isInner excludes home and news, hasSidebar needs an inner
 * page with side items, and isFullWidth is an inner page without them. The status passed to
 * setHttpStatusCode is written to the response on every render, so a not-found page can reuse this
 * template with a 404.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WOResponse;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import it.tordavan.News;
import it.tordavan.Pages;
import it.xplants.xtro.XTContainer;

/**
 * Template principale delle pagine: home, dettaglio notizia e pagine interne (con o senza sidebar).
 */
public class Main extends BaseComponent {
    public Main(WOContext context) { super(context); }

    /** Nomi dei building block tipizzati. */
    public static final NSArray<String> BLOCKS = new NSArray<>(
            BlockHero.class.getSimpleName(), BlockFeatured.class.getSimpleName(), BlockCards.class.getSimpleName(),
            BlockLatestNews.class.getSimpleName(), BlockCourses.class.getSimpleName(), BlockVideos.class.getSimpleName(),
            BlockStats.class.getSimpleName(), BlockText.class.getSimpleName(), BlockImage.class.getSimpleName(),
            BlockButtons.class.getSimpleName(), BlockAccordion.class.getSimpleName(), BlockDocument.class.getSimpleName(),
            BlockChips.class.getSimpleName(), BlockNewsList.class.getSimpleName());

    /** Stato HTTP della risposta. */
    private int httpStatusCode = 200;

    /** Riga corrente nelle ripetizioni del template. */
    public String currentLine;

    /**
     * Must be called before the response is rendered to take effect; without a call the page
     * answers 200.
     */
    public void setHttpStatusCode(int code) { this.httpStatusCode = code; }
    /** True quando la pagina è in errore 404. */
    public boolean isPageNotFound() { return httpStatusCode == 404; }

    @Override
    public void appendToResponse(WOResponse aResponse, WOContext aContext) {
        // Applies the stored status on every render, so a 404 set by the caller reaches the client
        // while the normal page body is still produced.
        aResponse.setStatus(httpStatusCode);
        super.appendToResponse(aResponse, aContext);
    }

    /** True se la pagina ha blocchi figli. */
    public boolean hasBlocks() { return !c().containersForKey("children.block").isEmpty(); }

    // -- layout: home, notizia o pagina interna --

    /** Homepage: container chiamato {@code home} oppure il sito stesso. */
    public boolean isHome() { return Pages.HOME.equals(container().theName()) || container().isSite(); }
    /** Articolo di notizia (layout {@code News}). */
    public boolean isNews() { return Pages.POS_NEWS.equals(container().flagLayoutPosition()); }
    /** Pagina interna: né home né notizia. */
    public boolean isInner() { return !isHome() && !isNews(); }

    /** Sotto-sezioni della sezione di primo livello, per la sidebar. */
    public NSArray<XTContainer> sideItems() {
        // Computed once per component instance and then served from the field, even when the
        // result is empty.
        if (sideItems == null) {
            XTContainer top = topContainer();
            // The list is empty when there is no top section, when the page is itself the top
            // section, or on a news article. For example, a first-level page equals its top
            // container, so hasSidebar is false and isFullWidth becomes true.
            sideItems = (top == null || top.equals(container()) || isNews())
                    ? NSArray.emptyArray() : traversing(top).containersForKey("children.section");
        }
        return sideItems;
    }
    /**
     * Cache for sideItems; it is never reset in this class.
     */
    private NSArray<XTContainer> sideItems;

    /** La sidebar c'è solo se la sezione ha sotto-pagine: altrimenti arriva il layout a piena larghezza. */
    public boolean hasSidebar() { return isInner() && !sideItems().isEmpty(); }
    /** Pagina interna a piena larghezza, senza sidebar. */
    public boolean isFullWidth() { return isInner() && !hasSidebar(); }

    /** Titolo della sidebar: la sezione di primo livello. */
    public String sideLabel() { return plainTitle(topContainer()); }

    /** Sottotitolo sotto il titolo della pagina. */
    public boolean hasPageSubtitle() { return hasSubtitle(container()); }
    /** Voce sidebar corrente: "page" se la sotto-sezione corrente è la pagina stessa. */
    public String sideCurrent() { return currentSubContainer() != null && currentSubContainer().equals(container()) ? "page" : null; }

    /** Container chiamato {@code home}. */
    public XTContainer homePage() {
        // Looks up the same name that isHome tests, with the current user passed to the fetch.
        return XTContainer.fetchXTContainerWithName(editingContext(), Pages.HOME, user());
    }

    /**
     * Breadcrumb: percorso dalla radice alla pagina corrente, escluso il sito, la pagina stessa e le
     * "quinte" editoriali ({@code Category} degli articoli, {@code home}).
     */
    public NSArray<XTContainer> crumbs() {
        NSMutableArray<XTContainer> list = new NSMutableArray<>();
        // The breadcrumb keeps the order of thePath; only the filtered entries are copied.
        NSArray<XTContainer> path = container().thePath();
        for (XTContainer p : path) {
            // Skips the site root, the current page and anything that is not a section.
            if (p.isSite() || p.equals(container()) || !p.isSection()) continue;
            // Also skips category containers of articles and the home container. For example, a
            // path site > home > About > Team viewed on Team yields only About.
            if (Pages.POS_CATEGORY.equals(p.flagLayoutPosition()) || Pages.HOME.equals(p.theName())) continue;
            list.add(p);
        }
        return list;
    }

    // -- dettaglio notizia: data / categoria / altre notizie --

    public XTContainer newsCategory() { return News.category(container()); }

    /** "Pubblicato il 17 maggio 2022", se la data è valorizzata. */
    public String publishedLine() {
        // longDate can return null, and then the whole line is null so the template can hide it.
        String d = longDate(News.date(container()));
        return d != null ? "Pubblicato il " + d : null;
    }

    // -- evento: callout "dove/quando" e allegati nell'aside --

    public boolean hasEvent() { return cfgEvent("date") != null || cfgEvent("place") != null; }
    private String cfgEvent(String key) {
        // trimToNull makes a missing key, an empty value and a whitespace-only value all count as
        // absent, and every event getter goes through here.
        return org.apache.commons.lang3.StringUtils.trimToNull(container().theConfigJSON().optString(key, null));
    }
    public String eventDate() { return cfgEvent("date"); }
    public String eventTime() { return cfgEvent("time"); }
    /** Luogo: ogni riga su una riga (indirizzo, telefono, sito…). */
    public NSArray<String> eventPlaceLines() {
        String p = cfgEvent("place");
        // The split pattern eats the spaces around each newline, and blank lines in the middle
        // collapse, so "a \n\n b" gives the two lines a and b.
        return p != null ? new NSArray<>(p.split("\\s*\\n\\s*")) : NSArray.emptyArray();
    }
    /** Link di navigazione al luogo: esplicito nel JSON ({@code map}) o derivato dal luogo (Maps). */
    public String mapURL() {
        String m = cfgEvent("map");
        // An explicit map link wins over one derived from the place.
        if (m != null) return resolveLink(m);
        String p = cfgEvent("place");
        // Newlines become spaces before URL encoding, so a multi-line place becomes a single
        // search query.
        return p != null
                ? "https://www.google.com/maps/search/?api=1&query=" + enc(p.replace('\n', ' ')) : null;
    }
    /** Link di iscrizione dal JSON ({@code register}), se presente. */
    public String registerURL() {
        String r = cfgEvent("register");
        return r != null ? resolveLink(r) : null;
    }
    /** "Aggiungi al calendario": link Google Calendar da {@code start}/{@code end} (ISO) del JSON. */
    public String calendarURL() {
        String start = cfgEvent("start");
        // Without a start value no calendar link is offered, even if end or place are set.
        if (start == null) return null;
        // A start or end that fails to parse makes the whole link null instead of breaking the
        // render; ISO_LOCAL_DATE_TIME needs a time part, so a date-only value is rejected.
        try {
            java.time.format.DateTimeFormatter in = java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME;
            // Local times are written without an offset; the ctz parameter in the URL supplies the
            // time zone.
            java.time.format.DateTimeFormatter out = java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss");
            java.time.LocalDateTime s = java.time.LocalDateTime.parse(start, in);
            String endS = cfgEvent("end");
            // A missing end defaults to two hours after the start, so a start at 18:00 ends at
            // 20:00.
            java.time.LocalDateTime e = endS != null ? java.time.LocalDateTime.parse(endS, in) : s.plusHours(2);
            String title = plainTitle(container());
            String place = cfgEvent("place");
            return "https://calendar.google.com/calendar/render?action=TEMPLATE&ctz=Europe/Rome"
                    + "&text=" + enc(title) + "&dates=" + s.format(out) + "/" + e.format(out)
                    + (place != null ? "&location=" + enc(place.replace('\n', ' ')) : "");
        } catch (java.time.format.DateTimeParseException ex) { return null; }
    }

    private static String enc(String s) {
        // Null becomes an empty string. URLEncoder turns spaces into plus signs, which the Maps
        // and Calendar query strings accept.
        return s != null ? java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8) : "";
    }
    public NSArray<XTContainer> attachments() { return c().containersForKey("children.file"); }
    /**
     * The aside is shown when there is event data or at least one file child.
     */
    public boolean hasAside() { return hasEvent() || !attachments().isEmpty(); }

    /** Altre notizie della sezione notizie: le prime tre. */
    public NSArray<XTContainer> otherNews() {
        java.util.List<XTContainer> all = News.items(editingContext(), user(), languageCode(),
                News.newsSection(editingContext(), user()), null, container());
        // Math.min keeps subList in range when there are fewer than three news items; the view is
        // copied into a new NSArray.
        return new NSArray<>(all.subList(0, Math.min(3, all.size())));
    }
    /** Sezione delle notizie. */
    public XTContainer newsSection() { return News.newsSection(editingContext(), user()); }
}
