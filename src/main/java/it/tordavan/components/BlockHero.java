/*
 * Hero banner block; its only own logic picks the CTA style from the repetition index.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOContext;

/** Record {@code hero}: banner testuale + griglia immagini. */
public class BlockHero extends BaseComponent {

    public BlockHero(WOContext context) {
        super(context);
    }

    /** Classe del bottone CTA: il primo è solido (sky), gli altri outline. */
    public String ctaClass() {
        return (idx == 0 ? "btn btn-sky" : "btn btn-outline-light");
    }

}
