/*
 * Image block that uses a two-column grid when c() holds more than one children.multimedia
 * container, and a single grid otherwise.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOContext;

/** Record {@code Immagine}: immagine con didascalia o galleria. */
public class BlockImage extends BaseComponent {

    public BlockImage(WOContext context) {
        super(context);
    }

    /** Griglia a due colonne se il blocco ha più immagini. */
    public String gridClass() {
        return c().containersForKey("children.multimedia").size() > 1 ? "grid gap-5 sm:grid-cols-2" : "grid";
    }

}
