/*
 * Document download list: for the current item it derives a meta line, a PDF test and a button
 * label from the file extension, size and subtitle.
 */
package it.tordavan.components;

import com.webobjects.appserver.WOContext;

/** Record {@code documenti}: lista download file. */
public class BlockDocument extends BaseComponent {

    public BlockDocument(WOContext context) {
        super(context);
    }

    /** Riga di meta della card: estensione · dimensione · riepilogo, null se vuoto. */
    public String metaLine() {
        // Parts are joined with a middle dot and blank parts are skipped. Example: PDF, blank size
        // and subtitle Bando give "PDF · Bando"; all blank gives null.
        StringBuilder b = new StringBuilder();
        append(b, ccFileExt());
        append(b, currentContainer().fileSize());
        append(b, plainSubtitle(currentContainer()));
        return (b.length() > 0 ? b.toString() : null);
    }

    private static void append(StringBuilder b, String s) {
        if (s == null || s.isBlank()) {
            return;
        }
        if (b.length() > 0) {
            b.append(" · ");
        }
        b.append(s.trim());
    }

    /** Vero se il file allegato è un PDF. */
    public boolean isPdf() {
        // Compares with the normalized value from fileExt, so .pdf and pdf both match.
        return "PDF".equals(ccFileExt());
    }

    /** Etichetta del pulsante download: "Scarica PDF" se noto il tipo. */
    public String downloadLabel() {
        return (ccFileExt() != null ? "Scarica " + ccFileExt() : "Scarica");
    }

}
