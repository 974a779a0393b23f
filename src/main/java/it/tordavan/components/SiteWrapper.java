/*
 * Site shell component that feeds the header, the navigation and the footer. The menu comes from
 * the site's sections, and the mega-menu comes from the sub-sections of the item being iterated.
 * The current item is marked "page" when it matches the page's top section or the page itself.
 * Footer text and contact data are read through sd from the site data, with fixed fallbacks. The
 * newsletter form posts to a direct action, and the outcome message is chosen from the newsletter
 * request parameter.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.extensions.XTHyperlink;
import it.xplants.xtro.utilities.XTWOUtilities;

/**
 * Shell del sito TORDAVAN: header con menu, navigazione primaria e di secondo livello, footer
 * con contatti, newsletter e voci legali.
 */
public class SiteWrapper extends BaseComponent {
    public SiteWrapper(WOContext context) { super(context); }

    public final boolean inherit = true;
    public boolean isPageNotFound;

    /** Codice ISO 639‑1 per l'attributo lang (solo italiano/inglese nel sito). */
    public String langId() { String lc = languageCode(); return "eng".equals(lc) ? "en" : "it"; }

    /** URL assoluto per {@code rel=canonical} (da XTHyperlink.containerURL). */
    public String canonicalLink() {
        // A null path means no canonical link is emitted.
        String path = XTHyperlink.containerURL(container(), languageCode());
        if (path == null) return null;
        // Already absolute URLs, http or https, are returned unchanged.
        if (path.startsWith("http")) return path;
        // Relative paths are made absolute with the protocol and host of the current request.
        return XTWOUtilities.protocol(request()) + XTWOUtilities.host(request()) + path;
    }

    /** Voci primarie del menu: sezioni del sito. */
    public NSArray<XTContainer> menu() { return s().containersForKey("children.section"); }
    /** Voci di secondo livello (mega-menu): sotto-sezioni della voce corrente. */
    public NSArray<XTContainer> menuSubs() { return cc().containersForKey("children.section"); }
    /**
     * Calls menuSubs again, so the current menu item must be set when the template evaluates this.
     */
    public boolean hasMenuSubs() { return !menuSubs().isEmpty(); }
    /** Voce di nav corrente = la top-section della pagina. */
    public String menuCurrent() { return currentContainer() != null && currentContainer().equals(topContainer()) ? "page" : null; }
    /** Voce di secondo livello corrente = la sotto-sezione stessa. */
    public String subCurrent() { return currentSubContainer() != null && currentSubContainer().equals(container()) ? "page" : null; }
    /** id del container-menu del mega-menu, in forma {@code sub-<id>} */
    public String menuId() { return "sub-" + currentContainer().idXTContainer(); }

    /** Voci legali (riga inferiore del footer): figli dei contenuti Legal dei dati del sito. */
    public NSArray<XTContainer> legalLinks() {
        // Without site data the footer shows no legal links.
        XTContainer d = siteData();
        return d != null ? traversing(d).containersForKey("children.content.Legal") : NSArray.emptyArray();
    }

    /** Riga copyright del footer (“copyright” dei dati del sito, con fallback). */
    public String copyright() {
        String c = sd("copyright");
        return c != null ? c : "© 2010 e succ. TORDAVAN Servizi";
    }

    // -- dati di contatto dai dati del sito: footer --

    /** Link mailto dell'email del footer, se valorizzata. */
    public String mailto() { return sd("email") != null ? "mailto:" + sd("email") : null; }

    /** Riga telefono/fax del footer; null se nessuno dei due. */
    public String phoneLine() {
        String tel = sd("phone"), fax = sd("fax");
        // With neither number the footer line is hidden.
        if (tel == null && fax == null) return null;
        StringBuilder b = new StringBuilder();
        if (tel != null) b.append("Tel. ").append(tel);
        // The separator is added only if a phone number was written first. For example, phone only
        // gives "Tel. X", fax only gives "Fax Y", and both give "Tel. X · Fax Y".
        if (fax != null) b.append(b.length() > 0 ? " · " : "").append("Fax ").append(fax);
        return b.toString();
    }

    /** Intestazione del modulo newsletter (“newsletterTitle” dei dati del sito, con fallback). */
    public String newsletterTitle() { String t = sd("newsletterTitle"); return t != null ? t : "Resta aggiornato"; }
    /** Endpoint del modulo newsletter (direct action {@code newsletterSubscribe}). */
    public String newsletterURL() { return context().directActionURLForActionNamed("newsletterSubscribe", null, false, 0, false); }
    /** id della pagina corrente, se presente. */
    public Integer pageId() { return container() != null ? container().idXTContainer() : null; }
    /** URL dell'informativa privacy (link {@code xt:privacy-policy}). */
    public String privacyURL() { return resolveLink("xt:privacy-policy"); }

    /** Esito della sottoscrizione newsletter, dal parametro {@code newsletter} della richiesta. */
    private String newsletterResult() { return request().stringFormValueForKey("newsletter"); }
    /**
     * The constant goes first, so a missing parameter makes all three checks false and no outcome
     * message appears.
     */
    public boolean newsletterOk() { return "ok".equals(newsletterResult()); }
    public boolean newsletterInvalid() { return "invalid".equals(newsletterResult()); }
    public boolean newsletterError() { return "error".equals(newsletterResult()); }

    /**
     * Current year from the default time zone, for the footer.
     */
    public int year() { return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR); }
}
