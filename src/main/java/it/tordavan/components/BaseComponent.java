/*
 * Shared base for the page block components: it gives every block Italian-locale date formatting,
 * site-wide settings and resolution of internal links. Site settings are the config JSON of the
 * container named "dati-sito". That container is fetched at most once per request and cached in
 * the request's context dictionary. On first use of sdv, sdh or sdu the settings are copied into
 * three maps at once. Block settings come from the current block's container config through cfg.
 * The cc and csc forwarders apply the title, file and link helpers to the current container or
 * subcontainer, so templates can bind them without passing objects.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableDictionary;

import er.extensions.appserver.ERXApplication;
import er.extensions.appserver.ERXWOContext;

import it.tordavan.Pages;
import it.tordavan.Session;
import it.xplants.xtro.XTContainer;
import it.xplants.xtro.extensions.XTHyperlink;
import it.xplants.xtro.helper.XTContainerHelper;
import it.xplants.xtro.json.XTJSONObject;
import it.xplants.xtro.steam.appserver.SteamBaseComponent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Base comune delle pagine: locale italiano, accesso condiviso ai dati del
 * sito (container "dati-sito" con config JSON), risoluzione dei link interni
 * dichiarati come {@code xt:nomeContenitore#ancora}, formattazione date.
 */
public class BaseComponent extends SteamBaseComponent {

    @Override
    public Session session() {
        // Narrows the inherited session to the application's Session type; a session of another
        // class would raise ClassCastException.
        return (Session) super.session();
    }

    public BaseComponent(WOContext context) {
        super(context);
    }

    /**
     * Locale used both for formatting dates and for uppercasing file extensions.
     */
    public static final Locale IT = Locale.ITALIAN;

    /** Indice dell'elemento corrente nella repetition. */
    public int idx;

    /**
     * Key under which siteData caches its result in the per-request context dictionary, so every
     * component rendered in the same request shares a single fetch.
     */
    private static final String SITE_DATA_KEY = "tordavan.siteData";

    public XTContainer siteData() {
        NSMutableDictionary<String, Object> dict = ERXWOContext.contextDictionary();
        Object cached = dict.objectForKey(SITE_DATA_KEY);
        // A missing container is cached as Boolean.FALSE rather than null, so a failed lookup is
        // also remembered and not repeated; the instanceof check below turns it back into null.
        if (cached == null) {
            XTContainer c = XTContainer.fetchXTContainerWithName(editingContext(), Pages.SITE_DATA, user());
            cached = (c != null ? c : Boolean.FALSE);
            dict.setObjectForKey(cached, SITE_DATA_KEY);
        }
        return (cached instanceof XTContainer ? (XTContainer) cached : null);
    }

    /**
     * Falls back to an empty JSON object when there is no site container, so sd and loadSiteData
     * never see null and simply find no keys.
     */
    private XTJSONObject siteConfig() {
        XTContainer c = siteData();
        return (c != null ? c.theConfigJSON() : new XTJSONObject());
    }

    /**
     * Blank values count as missing: "  " gives null and " info " gives "info".
     */
    public String sd(String key) {
        return StringUtils.trimToNull(siteConfig().optString(key, null));
    }

    /**
     * Per-instance caches filled together by loadSiteData: trimmed non-blank site values, TRUE for
     * each key that has such a value, and the resolved link for each value.
     */
    private NSDictionary<String, String> sdv;
    private NSDictionary<String, Boolean> sdh;
    private NSDictionary<String, String> sdu;

    /**
     * Builds all three maps in one pass over the config keys. A key with a blank value appears in
     * none of them, so sdh gives null rather than FALSE for it. Plain values pass through
     * resolveLink unchanged and so also appear in sdu. xt: values whose container or page URL
     * cannot be found are left out of sdu.
     */
    private void loadSiteData() {
        NSMutableDictionary<String, String> values = new NSMutableDictionary<>();
        NSMutableDictionary<String, Boolean> flags = new NSMutableDictionary<>();
        NSMutableDictionary<String, String> links = new NSMutableDictionary<>();
        XTJSONObject cfg = siteConfig();
        for (String key : cfg.keySet()) {
            String val = sd(key);
            if (val == null) {
                continue;
            }
            values.setObjectForKey(val, key);
            flags.setObjectForKey(Boolean.TRUE, key);
            String link = resolveLink(val);
            if (link != null) {
                links.setObjectForKey(link, key);
            }
        }
        // The fields are assigned only after the loop, so an exception mid-way leaves them null
        // and the next accessor call rebuilds them.
        sdv = values;
        sdh = flags;
        sdu = links;
    }

    /**
     * Each accessor loads when its own map is null; since loadSiteData sets all three together,
     * the first call to any of them fills the others.
     */
    public NSDictionary<String, String> sdv() {
        if (sdv == null) {
            loadSiteData();
        }
        return sdv;
    }

    public NSDictionary<String, Boolean> sdh() {
        if (sdh == null) {
            loadSiteData();
        }
        return sdh;
    }

    public NSDictionary<String, String> sdu() {
        if (sdu == null) {
            loadSiteData();
        }
        return sdu;
    }

    /**
     * Page URL of the current container (ccURL) or current subcontainer (cscURL), null when there
     * is none.
     */
    public String ccURL() {
        return pageURL(currentContainer());
    }

    public String cscURL() {
        return pageURL(currentSubContainer());
    }

    /**
     * Resolved external link of the current container; ccHasLink only tests it for null.
     */
    public String ccLink() {
        return linkOf(currentContainer());
    }

    public boolean ccHasLink() {
        return ccLink() != null;
    }

    // --- Config dei blocchi ------------------------------------------------

    /** Config del blocco (container corrente). */
    public XTJSONObject cfg() {
        // Reads the block container's config; with no container an empty object makes every cfg
        // lookup return its default.
        return (container() != null ? container().theConfigJSON() : new XTJSONObject());
    }

    /** Valore stringa della config del blocco, vuoto → default. */
    public String cfg(String key, String def) {
        // Trimmed, so "bg": " surface " reads as "surface", while an empty or blank value returns
        // def.
        String v = StringUtils.trimToNull(cfg().optString(key, null));
        return (v != null ? v : def);
    }

    public int cfgInt(String key, int def) {
        return cfg().optInt(key, def);
    }

    /** Classe CSS di sezione: {@code sec sec-surface} se bg=surface. */
    public String sectionClass() {
        // Only the exact value surface switches the class; any other or missing bg gives plain
        // sec.
        return ("surface".equals(cfg("bg", null)) ? "sec sec-surface" : "sec");
    }

    /** Ancora del blocco (valore della config "anchor"), null se assente. */
    public String anchorId() {
        return cfg("anchor", null);
    }

    /** Link esterno di un contenitore (Cta, Immagine, ...), risolto. */
    public String linkOf(XTContainer c) {
        if (c == null) {
            return null;
        }
        // Only the external URL for the current language is used. A blank one means no link;
        // otherwise it goes through resolveLink, so an xt: link to an unknown container also gives
        // null.
        String ext = StringUtils.trimToNull(c.theExternalURL(languageCode()));
        return (ext != null ? resolveLink(ext) : null);
    }

    /** Risolve un link: {@code xt:nome-contenitore#ancora} o {@code xt:nome-contenitore?querystring#ancora} → URL pagina. */
    public String resolveLink(String url) {
        // Anything not starting with xt:, including null, is returned unchanged.
        if (url == null || !url.startsWith("xt:")) {
            return url;
        }
        String rest = url.substring(3);
        String anchor = "";
        // The fragment is split off before the query, so a ? after # stays in the anchor. Example:
        // xt:contatti?tab=2#form gives name contatti, query tab=2 and anchor #form.
        int hashIdx = rest.indexOf('#');
        if (hashIdx >= 0) {
            anchor = rest.substring(hashIdx);
            rest = rest.substring(0, hashIdx);
        }
        String query = "";
        int queryIdx = rest.indexOf('?');
        if (queryIdx >= 0) {
            query = rest.substring(queryIdx + 1);
            rest = rest.substring(0, queryIdx);
        }
        XTContainer target = XTContainer.fetchXTContainerWithName(editingContext(), rest, user());
        // An unknown container name, or one with no page URL, makes the whole link null rather
        // than a broken URL.
        if (target == null) {
            return null;
        }
        String base = XTHyperlink.containerURL(target, languageCode());
        if (base == null) {
            return null;
        }
        // The query is joined with & if the page URL already has one and with ? otherwise; the
        // anchor is appended last so it stays after the query, e.g. /contatti?tab=2#form.
        if (!query.isEmpty()) {
            base = base + (base.contains("?") ? "&" : "?") + query;
        }
        return base + anchor;
    }

    /** URL-alias della pagina di un contenitore, null se assente. */
    public String pageURL(XTContainer c) {
        return (c != null ? XTHyperlink.containerURL(c, languageCode()) : null);
    }

    /** URL risolto di una config del sito. */
    public String sdLink(String key) {
        // Null when the setting is missing or blank, since resolveLink passes null through.
        return resolveLink(sd(key));
    }

    /** URL del file allegato, null se assente. */
    public String fileURL(XTContainer c) {
        return (c != null ? XTContainerHelper.theFileURL(c, languageCode()) : null);
    }

    /** Estensione del file allegato in maiuscolo senza punto (PDF, JPG, ...). */
    public String fileExt(XTContainer c) {
        String ext = (c != null ? XTContainerHelper.fileExtension(c, languageCode()) : null);
        // Removes every dot and uppercases with the Italian locale, so .pdf becomes PDF.
        return (ext != null ? ext.replace(".", "").toUpperCase(IT) : null);
    }

    /**
     * The title is trimmed, so a blank title counts as absent; hasTitle and the cc and block title
     * checks rely on that null.
     */
    public String plainTitle(XTContainer c) {
        try {
            return (c != null ? StringUtils.trimToNull(XTContainerHelper.title(c, languageCode(), true)) : null);
        } catch (NullPointerException e) {
            // un NPE nel rendering del titolo vale come titolo assente
            return null;
        }
    }

    public String plainSubtitle(XTContainer c) {
        try {
            return (c != null ? StringUtils.trimToNull(XTContainerHelper.subtitle(c, languageCode(), true)) : null);
        } catch (NullPointerException e) {
            // vedi plainTitle
            return null;
        }
    }

    public boolean hasTitle(XTContainer c) {
        return plainTitle(c) != null;
    }

    public boolean hasSubtitle(XTContainer c) {
        return plainSubtitle(c) != null;
    }

    // forwarder con chiavi cc* (usabili nei .wo senza passare oggetti)

    public String ccFileURL() {
        return fileURL(currentContainer());
    }

    public String ccFileExt() {
        return fileExt(currentContainer());
    }

    public String cscFileURL() {
        return fileURL(currentSubContainer());
    }

    public String cscFileExt() {
        return fileExt(currentSubContainer());
    }

    public String ccTitle() {
        return plainTitle(currentContainer());
    }

    public boolean ccHasTitle() {
        return hasTitle(currentContainer());
    }

    public boolean ccHasSubtitle() {
        return hasSubtitle(currentContainer());
    }

    /** Titolo/sottotitolo del container del blocco (per blocchi senza repetition). */
    public boolean blockHasTitle() {
        return hasTitle(container());
    }

    public boolean blockHasSubtitle() {
        return hasSubtitle(container());
    }

    /** Config JSON di un container (per la config per-elemento: style, icon, ...). */
    public String cfgOf(XTContainer c, String key) {
        // Same trimming rule as cfg, but on any container and returning null instead of a default.
        return c != null ? StringUtils.trimToNull(c.theConfigJSON().optString(key, null)) : null;
    }

    /** Riferimento href a una icona SVG dello sprite Icons ({@code name} vuoto → doc). */
    public static String iconRef(String name) {
        // Example: " arrow " gives #i-arrow, and null or blank gives #i-doc.
        return "#i-" + (StringUtils.isBlank(name) ? "doc" : name.trim());
    }

    /** URL di un asset: risorsa "dev/" in sviluppo, CDN in produzione. */
    public String asset(String path) {
        // In development the file is served by the resource manager from the dev/ folder.
        // Otherwise an absolute URL is built from the CDN prefix, the application name and the
        // WebServerResources/bundle folder.
        if (ERXApplication.isDevelopmentModeSafe()) {
            return application().resourceManager().urlForResourceNamed("dev/" + path, null, null, context().request());
        }
        return WSResources.cdn() + "/WebObjects/" + application().name() + ".woa/Contents/WebServerResources/bundle/" + path;
    }

    public String logoURL() {
        return asset("img/logo.png");
    }

    public String logoWhiteURL() {
        return asset("img/logo-white.png");
    }

    public static String formatDate(Date d, String pattern) {
        // A new SimpleDateFormat is built on each call, because instances of that class are not
        // thread-safe and this static method is shared; a null date gives null.
        return (d != null ? new SimpleDateFormat(pattern, IT).format(d) : null);
    }

    public static String longDate(Date d) {
        // Unpadded day, full Italian month name and four-digit year.
        return formatDate(d, "d MMMM yyyy");
    }
}
