/*
 * Featured box block with a configurable badge label and a call to action only on its first item.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOContext;

/** Record {@code evidenza}: box grande con badge e nota. */
public class BlockFeatured extends BaseComponent {

    public BlockFeatured(WOContext context) {
        super(context);
    }

    /** Etichetta del badge evidenza (config "badge", default "In evidenza"). */
    public String badge() {
        return cfg("badge", "In evidenza");
    }

    /** CTA mostrata solo per il primo elemento, se ha un link. */
    public boolean showCta() {
        // Later items never show the CTA, even when they have a link.
        return idx == 0 && ccHasLink();
    }

}
