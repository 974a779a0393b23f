/*
 * Stateless component for the shared SVG icon sprite; BaseComponent.iconRef builds the #i-name
 * references into it.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOContext;

import er.extensions.components.ERXStatelessComponent;

/**
 * Sprite SVG globale (un solo {@code <symbol>} per icona, riferibili con
 * {@code <use href="#i-name"/>}).
 */
public class Icons extends ERXStatelessComponent {

    public Icons(WOContext context) {
        super(context);
    }
}
