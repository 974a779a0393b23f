/*
 * Renders a page's blocks from the children.block containers of c(). For each record whose direct
 * action is in Main.BLOCKS it shows the block component; for any other record it shows a warning,
 * only to admin users.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;

import it.xplants.xtro.XTContainer;

/**
 * Dispatcher pagina: mappa il record del contenitore (direct action) al
 * componente blocco di pagina. I record senza componente mostrano un
 * avviso ai soli admin.
 */
public class BlockList extends BaseComponent {

    public BlockList(WOContext context) {
        super(context);
    }

    public NSArray<XTContainer> blocks() {
        return c().containersForKey("children.block");
    }

    /** Record mappato a un componente blocco. */
    public boolean showBlock() {
        // Matches on the container's direct action name.
        return Main.BLOCKS.contains(currentContainer().theDirectAction());
    }

    /** Avviso record senza componente (solo per admin). */
    public boolean showWarning() {
        return !showBlock() && user() != null && user().isAdminUser();
    }
}
