/*
 * Row of call-to-action buttons whose CSS class comes from each button's own config.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOContext;

/** Record {@code pulsanti}: riga di CTA. */
public class BlockButtons extends BaseComponent {

    public BlockButtons(WOContext context) {
        super(context);
    }

    /** Classe pulsante dallo stile del singolo bottone (config "style": primary|outline|sky). */
    public String btnClass() {
        // Without a per-button style, the first button is primary and the rest are outline; an
        // unknown style also falls back to primary.
        String style = cfgOf(currentContainer(), "style");
        if (style == null) {
            style = (idx == 0 ? "primary" : "outline");
        }
        return switch (style) {
            case "outline" -> "btn btn-outline";
            case "sky" -> "btn btn-sky";
            default -> "btn btn-primary";
        };
    }

}
