/*
 * Holds the fixed names and flagLayoutPosition values the other classes use to find containers and
 * to tell the home, news root, news categories, articles and Center subsections apart. Matches are
 * exact string comparisons, so the site data must use these strings exactly.
 */
package it.tordavan;

/**
 * Nomi e posizioni di layout dei container attesi nei dati del sito.
 */
public final class Pages {
	private Pages() {}

	/** Nome del container della home. */
	public static final String HOME = "home";
	/** Nome della sezione radice delle news. */
	public static final String NEWS = "news";
	/** Nome del container della pagina di errore 404. */
	public static final String PAGE_404 = "404page";
	/** Nome del container con i dati del sito. */
	public static final String SITE_DATA = "dati-sito";

	/** flagLayoutPosition delle sottosezioni pubbliche. */
	public static final String POS_CENTER = "Center";
	/** flagLayoutPosition dei container nascosti. */
	public static final String POS_HIDDEN = "Hidden";
	/** flagLayoutPosition delle sezioni-categoria delle news. */
	public static final String POS_CATEGORY = "Category";
	/** flagLayoutPosition degli articoli news. */
	public static final String POS_NEWS = "News";
}
