/*
 * Dynamic element that writes the stylesheet and script tags found in the index.html produced by
 * Vite before its own content, with every href and src prefixed by the CDN origin. The tag list is
 * kept in a static field shared by all instances and requests. It is stored only after a non-empty
 * read, so a missing or empty index.html is looked up again on the next render. The file is found
 * first through the application's resource manager, then in two bundle folders.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOAssociation;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WOElement;
import com.webobjects.appserver.WOResponse;
import com.webobjects.foundation.NSBundle;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;

import er.extensions.appserver.ERXApplication;
import er.extensions.components.ERXDynamicElement;

import it.tordavan.Application;
import it.xplants.xtro.utilities.XtroProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jsoup.Jsoup;

/**
 * Emette i tag degli asset (CSS/JS) letti dall'{@code index.html} generato da Vite
 * ({@code dev/} in sviluppo, {@code bundle/} altrimenti), con {@code href}/{@code src} prefissati da {@link #cdn()}.
 */
public class WSResources extends ERXDynamicElement {

    public WSResources(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
        super(name, associations, template);
    }
    public WSResources(String name, NSDictionary<String, WOAssociation> associations, NSMutableArray<WOElement> children) {
        super(name, associations, children);
    }

    private static Application application() {
        return (Application) ERXApplication.application();
    }

    /** Emette i tag degli asset nella risposta. */
    @Override
    public void appendToResponse(WOResponse aResponse, WOContext aContext) {
        // The asset tags come before the element's own children in the output.
        for (var s : getResources(aContext)) aResponse.appendContentString(s);
        super.appendToResponse(aResponse, aContext);
    }

    /** Tag degli asset in cache dopo la prima lettura non vuota. */
    private static List<String> scripts = null;

    /** Restituisce la lista dei tag {@code <link>}/{@code <script src>} (con URL adattati al {@link #cdn()}) */
    private static List<String> getResources(WOContext context) {
        // Once a non-empty list is cached, the file is never read again until the application
        // restarts.
        if (scripts != null) return scripts;
        var result = new ArrayList<String>();

        // -> legge l'index.html generato da Vite (dev/ in sviluppo, bundle/ altrimenti), prefissando gli URL con cdn()
        boolean devMode = ERXApplication.isDevelopmentModeSafe();
        // Development mode reads the dev folder and every other mode reads bundle.
        var f = indexFile((devMode ? "dev" : "bundle") + "/index.html");
        if (f != null) {
            try {
                var d = Jsoup.parse(f);
                // Link tags are emitted before script tags. Each element's outer HTML is taken
                // after its attribute is rewritten, and with the CDN off the prefix is empty so
                // the path stays as Vite wrote it.
                for (var link : d.select("link")) { link.attr("href", cdn() + link.attr("href")); result.add(link.outerHtml()); }
                for (var script : d.select("script[src]")) { script.attr("src", cdn() + script.attr("src")); result.add(script.outerHtml()); }
            } catch (Exception e) {
                LOG.error("Impossibile leggere " + f, e);
            }
        } else {
            LOG.warn("index.html di Vite non trovato: esegui npm run build (o npm run dev)");
        }

        // An empty result is returned but not cached, so a later build can be picked up without a
        // restart.
        if (!result.isEmpty()) scripts = result;
        return result;
    }

    /** Cerca l'{@code index.html} tra le risorse dell'applicazione o nelle WebServerResources del bundle */
    private static File indexFile(String name) {
        // -> prima l'URL fornito dal resource manager dell'applicazione
        var url = application().resourceManager().pathURLForResourceNamed(name, null, null);
        if (url != null) {
            var f = new File(url.getFile());
            // A URL from the resource manager counts only if the file actually exists on disk.
            if (f.exists()) return f;
        }
        // -> fallback sul bundle: Contents/WebServerResources/ o WebServerResources/
        String bundlePath = NSBundle.mainBundle().bundlePath();
        // Both bundle layouts are tried in this order, and the first existing file wins.
        for (String dir : new String[] { "/Contents/WebServerResources/", "/WebServerResources/" }) {
            var f = new File(bundlePath + dir + name);
            if (f.exists()) return f;
        }
        return null;
    }

    private static final Logger LOG = Logger.getLogger(WSResources.class);

    /**
     * Prefisso degli URL degli asset: protocollo e host del CDN se attivo, altrimenti vuoto.
     */
    public static String cdn() {
        // Protocol and host are joined directly, so the prefix is exactly what the two properties
        // contain; with the CDN off the prefix is empty and URLs stay relative.
        return XtroProperties.useCdn() ? XtroProperties.cdnProtocol() + XtroProperties.cdnHost() : "";
    }

}
