/*
 * Statistics block whose grid layout depends on how many children.content containers c() holds.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOContext;

/** Record {@code Stats}: numeri in evidenza. */
public class BlockStats extends BaseComponent {

    public BlockStats(WOContext context) {
        super(context);
    }

    public String gridClass() {
        // 2 items give two columns and 4 or more give up to four; 0, 1 or 3 items give three
        // columns.
        int n = c().containersForKey("children.content").size();
        if (n == 2) {
            return "grid gap-4 sm:grid-cols-2";
        } else if (n >= 4) {
            return "grid gap-4 sm:grid-cols-2 lg:grid-cols-4";
        }
        return "grid gap-4 sm:grid-cols-3";
    }

}
