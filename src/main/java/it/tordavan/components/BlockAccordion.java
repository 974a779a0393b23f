/*
 * Accordion block: items render as native details elements, opened according to block config and
 * numbered by subtitle or position.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOContext;

/** Record {@code Accordion}: FAQ espandibili. */
public class BlockAccordion extends BaseComponent {

    public BlockAccordion(WOContext context) {
        super(context);
    }

    /** "open" nel details nativo: tutte aperte, oppure solo la prima. */
    public String accOpen() {
        // all opens every item, first (the default) opens only idx 0, and any other value opens
        // none; null leaves the attribute out.
        String open = cfg("open", "first");
        boolean isOpen = "all".equals(open) || ("first".equals(open) && idx == 0);
        return isOpen ? "open" : null;
    }

    /** Numero dell'item (da sottotitolo) o progressivo, oppure null se numeri spenti. */
    public String number() {
        // numbers set to 0 hides numbering. Otherwise a subtitle wins, else idx + 1, so the third
        // item shows 3.
        if (cfgInt("numbers", 1) == 0) {
            return null;
        }
        String s = plainSubtitle(currentContainer());
        return (s != null ? s : String.valueOf(idx + 1));
    }

}
