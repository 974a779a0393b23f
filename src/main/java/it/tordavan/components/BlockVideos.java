/*
 * Video grid block with a configurable column count, an optional all-videos link from a Cta
 * container and a play-button label.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOContext;

/** Record {@code Video}: griglia video. */
public class BlockVideos extends BaseComponent {

    public BlockVideos(WOContext context) {
        super(context);
    }

    /** Colonne della griglia video: da config, altrimenti 4 (oppure 2 se pochi video). */
    public String gridClass() {
        // Defaults to 2 columns for up to 2 videos and 4 otherwise. Any value of 2 or less picks
        // the two-column layout, and anything higher the four-column one.
        int n = cfgInt("columns", c().containersForKey("children.content").size() <= 2 ? 2 : 4);
        return (n <= 2 ? "mt-8 grid gap-6 md:grid-cols-2" : "mt-8 grid gap-6 sm:grid-cols-2 xl:grid-cols-4");
    }

    /** URL del Cta "tutti i video", null se assente. */
    public String allURL() {
        return linkOf(c().containerForKey("first.content.Cta"));
    }

    /** Etichetta del pulsante play del thumbnail. */
    public String playLabel() {
        // Built from the current item's plain title through ccTitle.
        return "Guarda il video: " + ccTitle();
    }

}
