/*
 * The jobs of the site in development mode, driven over HTTP, and the rules they rest on.
 */
package it.tordavan;

import static it.tordavan.Site.get;
import static it.tordavan.Site.location;
import static it.tordavan.Site.page;
import static it.tordavan.Site.post;
import static it.tordavan.Site.section;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.webobjects.appserver.WOApplication;
import com.webobjects.appserver.WOContext;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import er.extensions.appserver.ERXWOContext;
import er.extensions.eof.ERXQ;
import er.extensions.foundation.ERXPatcher;

import it.tordavan.components.BaseComponent;
import it.tordavan.components.Main;
import it.tordavan.components.NewsCard;
import it.tordavan.components.SiteWrapper;
import it.xplants.xtro.XTFormSubmission;
import it.xplants.xtro.XTProperty;

import java.io.File;
import java.io.InputStream;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The tests share one application started on a free port and call some components directly with a
 * context from Site.context. Site.start returns at once once a port is set, so if ProductionTest
 * runs first in the same JVM, the arguments passed here are ignored and development mode stays
 * off.
 */
class SiteTest {
	@BeforeAll
	static void start() throws Exception {
		Site.start("-er.extensions.ERXApplication.developmentMode", "true");
	}

	/**
	 * Looks up the XTProperty row whose key is it.xtro.XTContainerTemplates, in the editing
	 * context passed in.
	 */
	private static XTProperty templatesProperty(EOEditingContext ec) {
		return XTProperty.fetchXTProperty(ec, XTProperty.THE_KEY.is("it.xtro.XTContainerTemplates"));
	}

	/**
	 * Four launch effects are checked: the written Vite config, Main resolved by its short name,
	 * Session as the session class, and the templates property holding container-templates.json as
	 * a hidden value.
	 */
	@Test
	void startWritesTheViteConfigRegistersMainAndInstallsTheContainerTemplatesOnce() throws Exception {
		File project = Site.projectDirectory();
		String config = Files.readString(new File(project, "vite.config.ts").toPath());
		// The base is the _wr_/wodata= route followed by the absolute project path. Vite's asset
		// URLs therefore come back to this server as files under src/main/webserver-resources/dev.
		assertTrue(config.contains("base: \"/Apps/WebObjects/Tordavan.woa/_wr_/wodata=" + project.getAbsolutePath() + "/src/main/webserver-resources/dev\""), config);
		assertEquals(Main.class, ERXPatcher.classForName("Main"));
		// createSessionForRequest builds the class that _sessionClass returns by reflection, so
		// passing null works here.
		assertTrue(WOApplication.application().createSessionForRequest(null) instanceof Session);

		EOEditingContext ec = new EOEditingContext();
		XTProperty p = templatesProperty(ec);
		try (InputStream in = getClass().getResourceAsStream("/container-templates.json")) {
			// The first value must equal the whole resource read as UTF-8, so any edit to
			// container-templates.json must show up in the installed value.
			assertEquals(new String(in.readAllBytes(), StandardCharsets.UTF_8), p.theValuesArray().objectAtIndex(0));
		}
		assertTrue(p.flagHidden());
		// A property already present is left as it is.
		p.setTheValuesArray(new NSArray<Object>("kept"));
		WOApplication.application().didFinishLaunching();
		assertEquals("kept", templatesProperty(ec).theValuesArray().objectAtIndex(0));
		// Exactly one row with the key must remain after the relaunch. A second insert would fail
		// here even if the fetch above still returned the old row.
		assertEquals(1, ec.<XTProperty>objects("XTProperty", XTProperty.THE_KEY.is("it.xtro.XTContainerTemplates")).size());
	}

	@Test
	void homeShowsTheHomeContainerWithItsBlocksInTheShell() {
		// "/" goes to the default action, which shows the home container inside the site shell.
		String home = page("/");
		assertTrue(home.contains("<title>Home – TORDAVAN</title>"));
		assertTrue(home.contains("<h1>Sicurezza, qualità e formazione per le imprese</h1>"));
		assertTrue(home.contains("id=\"newsletter\""));
	}

	/**
	 * Each path shows one outcome of viewSectionAction. A category id redirects with 302 to its
	 * news list with cat set. A container without blocks redirects to its first subsection. One
	 * with neither blocks nor subsections renders itself with a placeholder. An article renders.
	 */
	@Test
	void viewSectionBranches() {
		assertTrue(page("/ita/1").contains("class=\"hero\""), "the site shows the home");
		HttpResponse<String> category = get("/ita/31");
		assertEquals(302, category.statusCode());
		assertEquals("/ita/30?cat=31", location(category));
		HttpResponse<String> noBlocks = get("/ita/20");
		assertEquals(302, noBlocks.statusCode());
		assertEquals("/ita/21", location(noBlocks), "first Center subsection");
		assertTrue(page("/ita/12").contains("Contenuti in preparazione"), "no blocks and no subsections: the section itself");
		assertTrue(page("/ita/105").contains("<h1>Manuale HACCP aggiornato</h1>"), "an article is shown, not redirected");
	}

	@Test
	void unknownOfflineAndNonSectionContainersAnswerThe404Page() {
		// "/nope" matches no route and goes to pageNotFoundAction. The /ita paths match the
		// section route and are refused by the section action. Every case must give 404, the
		// not-found heading and a noindex meta tag.
		for (String path : List.of("/nope", "/ita/999", "/ita/50", "/ita/80")) {
			HttpResponse<String> r = get(path);
			assertEquals(404, r.statusCode(), path);
			assertTrue(r.body().contains("<h1>Pagina non trovata</h1>"), path);
			assertTrue(r.body().contains("<meta name=\"robots\" content=\"noindex\">"), path);
		}
	}

	private static NSArray<XTFormSubmission> subscriptions(String email) {
		return XTFormSubmission.fetchXTFormSubmissions(new EOEditingContext(),
				ERXQ.and(XTFormSubmission.THE_TYPE.is(Newsletter.TYPE), XTFormSubmission.THE_SUBJECT.is(email)), null);
	}

	@Test
	void newsletterSignUpOutcomes() {
		String action = "/Apps/WebObjects/Tordavan.woa/wa/newsletterSubscribe";
		// A GET on the action answers 405, so only a POST signs up.
		assertEquals(405, get(action).statusCode());

		// A filled website field gets the same 303 to newsletter=ok as a real sign-up, but no row
		// is stored, so the response does not reveal the rejection.
		HttpResponse<String> honeypot = post(action, "email=bot%40example.com&privacy=1&page=40&website=x");
		assertEquals(303, honeypot.statusCode());
		assertEquals("/ita/40?newsletter=ok#newsletter", location(honeypot));
		assertTrue(subscriptions("bot@example.com").isEmpty());

		// A malformed address and a missing privacy field both redirect to newsletter=invalid on
		// the given page.
		assertEquals("/ita/40?newsletter=invalid#newsletter", location(post(action, "email=not-an-email&privacy=1&page=40")));
		assertEquals("/ita/40?newsletter=invalid#newsletter", location(post(action, "email=ann%40example.com&page=40")));

		HttpResponse<String> ok = post(action, "email=+Ann%40Example.COM+&privacy=1&page=40&lang=eng", "User-Agent", "SiteTest");
		assertEquals("/eng/40?newsletter=ok#newsletter", location(ok));
		NSArray<XTFormSubmission> stored = subscriptions("ann@example.com");
		assertEquals(1, stored.size());
		XTFormSubmission s = stored.objectAtIndex(0);
		// The stored values use the Italian keys. privacy is kept as "accettata" and pagina as the
		// integer 40, not the posted string.
		assertEquals(Map.of("email", "ann@example.com", "privacy", "accettata", "pagina", 40), s.theValues());
		assertEquals(40, s.theContainer().idXTContainer());
		assertEquals("eng", s.theLanguageCode());
		assertEquals("SiteTest", s.theUserAgent());

		// page=50 is one of the ids that answer 404 above, so the redirect falls back to "/".
		// Posting a known address again still answers ok but adds no row. Posting with no page at
		// all, as for bob, also goes to "/".
		assertEquals("/?newsletter=ok#newsletter", location(post(action, "email=ann%40example.com&privacy=1&page=50")), "known email; page not a section");
		assertEquals(1, subscriptions("ann@example.com").size());
		assertEquals("/?newsletter=ok#newsletter", location(post(action, "email=bob%40example.com&privacy=1")));

		// Each status value in the query shows a message box with class msg-<value>. Without the
		// parameter, no msg class appears.
		assertTrue(page("/ita/40?newsletter=ok").contains("class=\"msg msg-ok\""));
		assertTrue(page("/ita/40?newsletter=invalid").contains("class=\"msg msg-invalid\""));
		assertTrue(page("/ita/40?newsletter=error").contains("class=\"msg msg-error\""));
		assertFalse(page("/ita/40").contains("class=\"msg"));
	}

	@Test
	void emailNormalisation() {
		// normalizeEmail trims and lower-cases. Null, blank input, a one-letter top-level domain,
		// an inner space and a 255-character address (250 letters plus "@c.it") all give null.
		assertEquals("x@y.it", Newsletter.normalizeEmail("  X@Y.IT "));
		assertNull(Newsletter.normalizeEmail(null));
		assertNull(Newsletter.normalizeEmail("   "));
		assertNull(Newsletter.normalizeEmail("a@b.c"));
		assertNull(Newsletter.normalizeEmail("a b@c.it"));
		assertNull(Newsletter.normalizeEmail("a".repeat(250) + "@c.it"));
	}

	@Test
	void siteShell() {
		// /ita/11 is a subsection of /ita/10, per the breadcrumb checked later. The shell marks
		// both the top menu item and the subsection link with aria-current.
		String p = page("/ita/11");
		assertTrue(p.contains("<html lang=\"it\">"));
		// The canonical URL contains the free port that Site.start picked at run time, so the
		// expected text is built from Site.port.
		assertTrue(p.contains("<link rel=\"canonical\" href=\"http://localhost:" + Site.port + "/ita/11\">"));
		assertTrue(p.contains("<a href=\"/ita/10\" aria-current=\"page\">Chi siamo</a>"), "menu item of the top section");
		assertTrue(p.contains("<ul class=\"mega\" id=\"sub-10\">\n<li><a href=\"/ita/11\" aria-current=\"page\">La storia</a></li><li><a href=\"/ita/12\">Il team</a></li>"));
		assertTrue(p.contains("<a href=\"/ita/20\">Servizi</a>"));
		// In development mode the logos come from the dev folder, while ProductionTest expects the
		// CDN prefix on them.
		assertTrue(p.contains("dev/img/logo.png\" alt=\"TORDAVAN\""));
		assertTrue(p.contains("dev/img/logo-white.png\" alt=\"TORDAVAN\""));
		assertTrue(p.contains("<a href=\"mailto:info@tordavan.example\">info@tordavan.example</a>"));
		// The footer ends with the current year, read from Calendar when the test runs.
		assertTrue(p.contains("<p>© 2010 e succ. TORDAVAN Servizi – " + Calendar.getInstance().get(Calendar.YEAR) + "</p>"));
		assertTrue(p.contains("<li><a href=\"/ita/70\">Privacy</a></li><li><a href=\"/ita/70#cookie\">Cookie</a></li>"));
		assertTrue(p.contains("<h2>Iscriviti alla newsletter</h2>"));
		// The hidden page field carries the id of the page showing the form. The newsletter action
		// uses it for its redirect.
		assertTrue(p.contains("<input type=\"hidden\" name=\"page\" value=\"11\">"));
		assertTrue(p.contains("action=\"/Apps/WebObjects/Tordavan.woa/wa/newsletterSubscribe\""));
		assertTrue(p.contains("l'<a href=\"/ita/70\">informativa privacy</a>"));
		assertTrue(page("/eng/112").contains("<html lang=\"en\">"));
	}

	/**
	 * Builds SiteWrapper outside a request. A site-data container is put in ERXWOContext's context
	 * dictionary under tordavan.siteData. config is spliced raw into the JSON row, so it must be a
	 * JSON object.
	 */
	private static String phoneLine(String config) {
		WOContext context = Site.context("");
		ERXWOContext.contextDictionary().setObjectForKey(Site.record("{\"class\": \"CONTENT\", \"config\": " + config + "}"), "tordavan.siteData");
		return new SiteWrapper(context).phoneLine();
	}

	@Test
	void phoneAndFaxLine() {
		// Values are trimmed, and a blank phone is dropped so only the fax shows. Both present are
		// joined with " · ", and neither gives null.
		assertEquals("Tel. 1", phoneLine("{\"phone\": \" 1 \"}"));
		assertEquals("Fax 2", phoneLine("{\"fax\": \"2\", \"phone\": \" \"}"));
		assertEquals("Tel. 1 · Fax 2", phoneLine("{\"phone\": \"1\", \"fax\": \"2\"}"));
		assertNull(phoneLine("{}"));
	}

	@Test
	void innerPageWithSidebarOrFullWidth() {
		// The subsection page gets a breadcrumb up to its parent and a sidebar listing the
		// parent's subsections. The top section /ita/10 gets the full-width layout instead.
		String p = page("/ita/11");
		assertTrue(p.contains("<ol>\n<li><a href=\"/\">Home</a></li>\n<li><a href=\"/ita/10\">Chi siamo</a></li>\n</ol>"), "breadcrumb");
		assertTrue(p.contains("<h1>La storia</h1>\n<p class=\"lead\">Quindici anni di lavoro</p>"));
		assertTrue(p.contains("<h2>Chi siamo</h2>\n<ul><li><a href=\"/ita/11\" aria-current=\"page\">La storia</a></li><li><a href=\"/ita/12\">Il team</a></li></ul>"), "sidebar");
		assertTrue(p.contains("<h3>Dal 2010</h3>"), "its blocks");
		String top = page("/ita/10");
		assertTrue(top.contains("<div class=\"full-width\">"));
		assertFalse(top.contains("class=\"sidebar\""));
		assertTrue(top.contains("<h3>La nostra missione</h3>"));
	}

	@Test
	void newsArticleWithEventAsideAttachmentsAndOtherNews() {
		// Article 110 has an event config and attachments. The expected text shows the date and
		// time range, a maps search with the place URL-encoded, a registration link and a calendar
		// link. "&" is escaped as &amp; inside attributes.
		String p = page("/ita/110");
		assertTrue(p.contains("<p class=\"meta\">Pubblicato il 1 dicembre 2026 · <span class=\"cat\">Eventi</span></p>"));
		assertTrue(p.contains("<p>Relatori dalle ASL e dalle università.</p>"));
		assertTrue(p.contains("12 febbraio 2027</p>") && p.contains("9:30 – 13:00</p>"));
		assertTrue(p.contains("<span>Sala convegni TORDAVAN</span><br><span>Via Roma 1, Torino</span><br>"));
		assertTrue(p.contains("href=\"https://www.google.com/maps/search/?api=1&amp;query=Sala+convegni+TORDAVAN+Via+Roma+1%2C+Torino\""));
		assertTrue(p.contains("href=\"/ita/40?evento=convegno#modulo\" class=\"btn btn-primary register\""));
		assertTrue(p.contains("&amp;text=Convegno+sicurezza+alimentare+2027&amp;dates=20270212T093000/20270212T130000&amp;location="));
		assertTrue(p.contains("Programma</a> <span class=\"ext\">PDF</span>") && p.contains("Locandina</a> <span class=\"ext\">JPG</span>"));
		String others = p.substring(p.indexOf("Altre notizie"));
		// Splitting on the card class gives one more piece than there are matches, hence the -1.
		// Exactly three other articles must be listed.
		assertEquals(3, others.split("class=\"card news-card\"").length - 1);
		assertTrue(others.contains("/ita/101") && others.contains("/ita/102") && others.contains("/ita/103"));
		assertFalse(page("/ita/105").contains("class=\"aside\""), "no event, no files: no aside");
	}

	/**
	 * Main is given a SECTION container titled Corso, with config spliced raw into the JSON row as
	 * in phoneLine.
	 */
	private static String calendarURL(String config) {
		WOContext context = Site.context("");
		Main main = new Main(context);
		main.setContainer(Site.record("{\"class\": \"SECTION\", \"title\": \"Corso\", \"config\": " + config + "}"));
		return main.calendarURL();
	}

	@Test
	void calendarLink() {
		// A start of 18:00 with no end gives 20:00. A start without a time, an unparsable end or a
		// missing start all give null.
		assertTrue(calendarURL("{\"start\": \"2027-03-01T18:00:00\"}").contains("&text=Corso&dates=20270301T180000/20270301T200000"), "end defaults to two hours later");
		assertNull(calendarURL("{\"start\": \"2027-03-01\"}"), "unparsable start");
		assertNull(calendarURL("{\"start\": \"2027-03-01T18:00:00\", \"end\": \"soon\"}"), "unparsable end");
		assertNull(calendarURL("{\"end\": \"2027-03-01T18:00:00\"}"), "no start");
	}

	@Test
	void blockListRendersEachBlockRecordInOrder() {
		String home = page("/");
		// Each search starts at the previous match. next > at fails both when a marker is missing
		// (-1) and when it comes before the previous one, so the blocks must be in this order.
		int at = 0;
		for (String marker : List.of("class=\"hero\"", "class=\"badge\"", "<h2>I nostri servizi</h2>", "<h2>Ultime notizie</h2>", "<h2>Corsi in partenza</h2>",
				"<h2>Video</h2>", "<h2>TORDAVAN in numeri</h2>", "<h2>Chi siamo</h2>", "<h2>Le nostre sedi</h2>", "class=\"buttons\"",
				"<h2>Domande frequenti</h2>", "<h2>Documenti</h2>", "<h2>Argomenti</h2>", "class=\"news-list\"")) {
			int next = home.indexOf(marker, at);
			assertTrue(next > at, marker);
			at = next;
		}
	}

	@Test
	void eachBlockShowsItsOwnValues() {
		String home = page("/");
		String hero = section(home, "class=\"hero\"");
		assertTrue(hero.contains("<a href=\"/ita/20\" class=\"btn btn-sky\">Scopri i servizi</a> <a href=\"/ita/40#modulo\" class=\"btn btn-outline-light\">Contattaci</a>"));
		String featured = section(home, "class=\"badge\"");
		assertTrue(featured.contains("<span class=\"badge\">Novità 2027</span>"));
		// One piece more than matches, so 1 means the featured block has exactly one CTA.
		assertEquals(1, featured.split("Scopri di più").length - 1, "only the first item's CTA");
		assertTrue(featured.contains("<a href=\"/ita/21\" class=\"btn btn-primary\">Scopri di più</a>"));
		String cards = section(home, "I nostri servizi");
		assertTrue(cards.startsWith("<section class=\"sec sec-surface\" id=\"servizi\">"));
		assertTrue(cards.contains("<div class=\"mt-8 grid gap-5 md:grid-cols-3\">") && cards.contains("<use href=\"#i-shield\"/>"));
		// Only two svg icons appear, since items without an icon config render none.
		assertEquals(2, cards.split("<svg class=\"icon\"").length - 1, "no icon without config");
		assertTrue(cards.contains(">Richiedi una consulenza</a>") && cards.contains("<a href=\"/ita/21\" class=\"more\">Scopri</a>"));
		String latest = section(home, "Ultime notizie");
		// news-card occurs twice, the limit of the latest-news block.
		assertEquals(2, latest.split("news-card").length - 1, "limit");
		assertTrue(latest.contains("<p class=\"meta\">28 novembre 2026 · Sicurezza alimentare</p>") && latest.contains("/ita/102"));
		assertTrue(latest.contains("<a href=\"/ita/30\" class=\"btn btn-outline\">Archivio notizie</a>"));
		assertTrue(section(home, "Corsi in partenza").contains("class=\"btn btn-primary\">Prenota il posto</a>"));
		String videos = section(home, "<h2>Video</h2>");
		assertTrue(videos.contains("<div class=\"mt-8 grid gap-6 md:grid-cols-2\">") && videos.contains("aria-label=\"Guarda il video: Lavarsi le mani bene\""));
		assertTrue(videos.contains("<a href=\"https://video.tordavan.example/\" class=\"btn btn-outline\">Tutti i video</a>"));
		assertTrue(section(home, "TORDAVAN in numeri").contains("<dl class=\"grid gap-4 sm:grid-cols-2 lg:grid-cols-4\">"));
		String text = section(home, "<h2>Chi siamo</h2>");
		assertTrue(text.indexOf("La nostra storia") < text.indexOf("<blockquote") && text.indexOf("<blockquote") < text.indexOf("Il metodo"));
		assertTrue(text.contains("<div class=\"intro\"><p>Nati a Torino nel 2010.</p></div>"));
		assertTrue(section(home, "Le nostre sedi").contains("<div class=\"grid gap-5 sm:grid-cols-2\">"));
		String buttons = section(home, "class=\"buttons\"");
		assertTrue(buttons.contains("class=\"btn btn-primary\">Richiedi un preventivo") && buttons.contains("class=\"btn btn-sky\">Scarica il catalogo")
				&& buttons.contains("class=\"btn btn-outline\">Tutti i corsi"));
		String accordion = section(home, "Domande frequenti");
		// Only one FAQ item is open. The first number shown is A, and the others are 2 and 3.
		assertEquals(1, accordion.split("<details open=\"open\">").length - 1);
		assertTrue(accordion.contains("<span class=\"num\">A</span>") && accordion.contains("<span class=\"num\">2</span>") && accordion.contains("<span class=\"num\">3</span>"));
		String documents = section(home, "<h2>Documenti</h2>");
		// The meta line shows the upper-cased extension, the size with an Italian decimal comma
		// (1,2 MB) and, when set, an expiry date.
		assertTrue(documents.contains("<p class=\"meta\">PDF · 1,2 MB · Scadenza 31 gennaio 2027</p>") && documents.contains(">Scarica PDF</a>") && documents.contains("#i-pdf"));
		assertTrue(documents.contains("<p class=\"meta\">DOCX · 48 KB</p>") && documents.contains(">Scarica DOCX</a>"));
		String chips = section(home, "Argomenti");
		// A chip with a link becomes an anchor, and one without becomes a plain span.
		assertTrue(chips.contains("<a href=\"/ita/30?cat=31\" class=\"chip\">HACCP</a>") && chips.contains("<span class=\"chip\">Etichettatura</span>"));
		assertTrue(section(home, "class=\"news-list\"").contains("<li><a href=\"/ita/2?p=2\">2</a></li>"), "the news list links its own page");
	}

	/**
	 * Collects article ids in page order from h3 links between news-items and the follow block, so
	 * links elsewhere on the page are not counted.
	 */
	private static List<String> articles(String html) {
		Matcher m = Pattern.compile("<h3><a href=\"/[a-z]{3}/(\\d+)\">").matcher(html.substring(html.indexOf("news-items"), html.indexOf("class=\"follow\"")));
		return m.results().map(r -> r.group(1)).toList();
	}

	@Test
	void newsListFiltersPagesAndOrder() {
		String all = page("/ita/30");
		assertEquals(List.of("110", "101", "102", "103", "106"), articles(all), "newest first");
		assertTrue(all.contains("<li><a href=\"/ita/30\" aria-current=\"page\">Tutte</a></li>"));
		assertTrue(all.contains("<li><a href=\"/ita/30?cat=31\">Sicurezza alimentare</a></li><li><a href=\"/ita/30?cat=32\">Eventi</a></li>"));
		assertTrue(all.contains("<li><a href=\"/ita/30\" aria-current=\"page\">1</a></li>") && all.contains("<a href=\"/ita/30?p=3\">3</a>"));
		assertTrue(all.contains("<a href=\"/ita/30?p=2\" rel=\"next\">") && !all.contains("rel=\"prev\""));
		assertTrue(all.contains("<span class=\"day\">01</span> <span class=\"month\">dic 2026</span>"));
		assertTrue(all.contains("<h2>Seguici</h2>\n<p class=\"cat\">Sicurezza alimentare</p>"));

		// p=99 is past the end and clamps to the last page, which has prev and no next. p=0 gives
		// page 1. 99999999999, beyond the int range, still gives the last page rather than an
		// error.
		String last = page("/ita/30?p=99");
		assertEquals(List.of("113", "111"), articles(last), "clamped to the last page, undated last");
		assertTrue(last.contains("<a href=\"/ita/30?p=2\" rel=\"prev\">") && !last.contains("rel=\"next\""));
		assertEquals(articles(all), articles(page("/ita/30?p=0")));
		assertEquals(articles(last), articles(page("/ita/30?p=99999999999")));

		// cat=32 keeps only the Eventi articles, marks that filter as current and leaves Tutte
		// unmarked.
		String events = page("/ita/30?cat=32&p=1");
		assertEquals(List.of("110", "106", "107"), articles(events));
		assertTrue(events.contains("<a href=\"/ita/30?cat=32\" aria-current=\"page\">Eventi</a>") && events.contains("<a href=\"/ita/30\">Tutte</a>"));
		assertEquals(List.of("112"), articles(page("/eng/30")), "only articles published in the language");
	}

	/**
	 * Builds a NewsCard around a record that is not saved, read off a context with an empty query.
	 */
	private static String metaLine(String row) {
		NewsCard card = new NewsCard(Site.context(""));
		card.setContainer(Site.record(row));
		return card.metaLine();
	}

	@Test
	void newsCardMetaLine() {
		// Without a category the meta line is only the Italian date. With neither a date nor a
		// category it is null.
		assertEquals("5 maggio 2026", metaLine("{\"class\": \"SECTION\", \"layout\": \"News\", \"date\": \"2026-05-05\"}"), "no category");
		assertNull(metaLine("{\"class\": \"SECTION\", \"layout\": \"News\"}"), "neither date nor category");
	}

	@Test
	void internalLinkResolution() {
		// With lang=ita, xt:<name> resolves to /ita/<id> and keeps the rest as written. In
		// xt:contatti#form?x, everything after # is fragment, so ?x stays there. Unknown names and
		// containers that are not pages give null. Other URLs pass through unchanged.
		BaseComponent c = new BaseComponent(Site.context("lang=ita"));
		assertEquals("/ita/40?tab=2#form", c.resolveLink("xt:contatti?tab=2#form"));
		assertEquals("/ita/40#form?x", c.resolveLink("xt:contatti#form?x"));
		assertEquals("/ita/30", c.resolveLink("xt:news"));
		assertNull(c.resolveLink("xt:nope"));
		assertNull(c.resolveLink("xt:dati-sito"), "not a page");
		assertEquals("https://x.example/a", c.resolveLink("https://x.example/a"));
	}

	@Test
	void iconsHoldEverySymbolThePagesReference() {
		// Two pages are joined, and every #i-… reference must have a matching symbol in that text.
		// refs > 5 makes sure the pattern actually found references.
		String p = page("/") + page("/ita/110");
		Matcher m = Pattern.compile("href=\"#(i-[a-z]+)\"").matcher(p);
		int refs = 0;
		while (m.find()) {
			refs++;
			assertTrue(p.contains("<symbol id=\"" + m.group(1) + "\""), m.group(1));
		}
		assertTrue(refs > 5);
	}

	@Test
	void viteDevBuildIsServedAndTagged() throws Exception {
		File project = Site.projectDirectory();
		File index = new File(project, "src/main/webserver-resources/dev/index.html");
		long started = System.currentTimeMillis();
		Process dev = new ProcessBuilder("npm", "run", "dev").directory(project).redirectErrorStream(true)
				.redirectOutput(new File(project, "target/vite-dev.log")).start();
		try {
			while (!(index.isFile() && index.lastModified() >= started - 1000) && System.currentTimeMillis() - started < 60000) Thread.sleep(200);
			Thread.sleep(500);
		} finally {
			// destroy on the npm process does not end the processes it started, so its descendants
			// are destroyed first.
			dev.descendants().forEach(ProcessHandle::destroy);
			dev.destroy();
			dev.waitFor(10, TimeUnit.SECONDS);
		}
		String head = page("/");
		head = head.substring(0, head.indexOf("</head>"));
		String base = "/Apps/WebObjects/Tordavan.woa/_wr_/wodata=" + project.getAbsolutePath() + "/src/main/webserver-resources/dev/";
		Matcher css = Pattern.compile("<link rel=\"stylesheet\" crossorigin href=\"(" + Pattern.quote(base) + "assets/[^\"]+\\.css)\">").matcher(head);
		Matcher js = Pattern.compile("<script type=\"module\" crossorigin src=\"(" + Pattern.quote(base) + "assets/[^\"]+\\.js)\"></script>").matcher(head);
		assertTrue(css.find() && js.find(), head);
		assertEquals(200, get(css.group(1)).statusCode());
		assertEquals(200, get(js.group(1)).statusCode());
		assertEquals(200, get(base + "img/logo.png").statusCode());
	}
}
