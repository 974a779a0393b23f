/*
 * Chips block that adds nothing to the shared base behaviour.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOContext;

/**
 * Record {@code Chips}: argomenti in pillole.
 */
public class BlockChips extends BaseComponent {

    public BlockChips(WOContext context) {
        super(context);
    }
}
