/*
 * Text block that merges the block's content items and its Quote items into one list ordered by
 * position. The template can then tell quotes apart and check for an intro.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro._XTContainer;
import it.xplants.xtro.helper.XTContainerHelper;

import java.util.Comparator;

/**
 * Record {@code Testo}: elementi di contenuto del blocco, più la citazione.
 */
public class BlockText extends BaseComponent {

    public BlockText(WOContext context) {
        super(context);
    }

    private NSArray<XTContainer> ordered;

    /** Elementi content + Quote del blocco in ordine visivo (position). */
    public NSArray<XTContainer> items() {
        // Built once per instance. The two lists are concatenated and sorted by thePosition
        // ascending, with null positions last. The stream sort is stable, so on equal positions
        // content items stay before quotes.
        if (ordered == null) {
            NSMutableArray<XTContainer> all = new NSMutableArray<>(c().containersForKey("children.content"));
            all.addAll(c().containersForKey("children.content.Quote"));
            ordered = new NSArray<>(all.stream()
                    .sorted(Comparator.comparing(_XTContainer::thePosition, Comparator.nullsLast(Comparator.naturalOrder())))
                    .toList());
        }
        return ordered;
    }

    /** Vero se l'elemento corrente è nella posizione di layout Quote. */
    public boolean isQuote() {
        // Exact, case-sensitive match on the layout position flag.
        return "Quote".equals(currentContainer().flagLayoutPosition());
    }

    public boolean ccHasIntro() {
        return XTContainerHelper.hasIntro(currentContainer(), languageCode());
    }

}
