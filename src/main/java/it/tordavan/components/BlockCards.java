/*
 * Card grid block: column count, per-card icon and link label come from block config, element
 * config and subtitles.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOContext;

/** Record {@code Cards}: griglia di card con link "Scopri". */
public class BlockCards extends BaseComponent {

    public BlockCards(WOContext context) {
        super(context);
    }

    /** Colonne della griglia: override in config, altrimenti automatico (max 4). */
    public String gridClass() {
        // The default column count is the number of children.content containers clamped to 1..4,
        // so 6 cards give 4 and 0 give 1. A columns value in config overrides it, and any value
        // other than 1 to 3 gets the four-column layout.
        int n = cfgInt("columns", Math.min(Math.max(c().containersForKey("children.content").size(), 1), 4));
        return switch (n) {
            case 1 -> "mt-8 grid gap-5";
            case 2 -> "mt-8 grid gap-5 md:grid-cols-2";
            case 3 -> "mt-8 grid gap-5 md:grid-cols-3";
            default -> "mt-8 grid gap-5 sm:grid-cols-2 xl:grid-cols-4";
        };
    }

    /** Riferimento icona (#i-...) da config "icon", null → card senza icona. */
    public String ccIcon() {
        // A blank icon means no icon, not the doc fallback of iconRef.
        String icon = cfgOf(currentContainer(), "icon");
        return (icon != null ? iconRef(icon) : null);
    }

    /** Etichetta del link della card (sottotitolo dell'elemento), default "Scopri". */
    public String linkLabel() {
        String s = plainSubtitle(currentContainer());
        return (s != null ? s : "Scopri");
    }

}
