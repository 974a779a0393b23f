/*
 * Course list block; its only own value is the enrollment button label, read from config with a
 * fixed default.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOContext;

/** Record {@code corsi}: elenco corsi con CTA iscrizione. */
public class BlockCourses extends BaseComponent {

    public BlockCourses(WOContext context) {
        super(context);
    }

    /** Etichetta del bottone di iscrizione (config "button"). */
    public String buttonLabel() {
        return cfg("button", "Iscriviti al corso");
    }

}
