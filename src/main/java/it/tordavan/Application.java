/*
 * Sets up the web application: main starts ERXApplication with this class. In development mode the
 * constructor writes vite.config.ts from a template in the project folder. After launch the
 * application seeds the it.xtro.XTContainerTemplates property from a bundled JSON resource. While
 * patches are installed it registers Main with the patcher, and it names Session as the session
 * class.
 */
package it.tordavan;

import com.webobjects.appserver.WOSession;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import er.extensions.appserver.ERXApplication;
import er.extensions.eof.ERXEC;
import er.extensions.foundation.ERXFileUtilities;
import er.extensions.foundation.ERXPatcher;
import er.extensions.foundation.ERXStringUtilities;

import it.tordavan.components.Main;
import it.xplants.xtro.XTProperty;
import it.xplants.xtro.appserver.XTApplication;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class Application extends XTApplication {
	/**
	 * The main method.
	 */
	public static void main(String[] argv) {
		ERXApplication.main(argv, Application.class);
	}

	public Application() {
		if (isDevelopmentMode()) writeViteDevConfig();
	}

	/**
	 * Genera il vite.config.ts a partire dal template: in baseUrl confluiscono il nome dell'app
	 * e la cartella wodata di questa copia di progetto.
	 */
	private void writeViteDevConfig() {
		// Cartella di progetto: si risale di 2 livelli dalla cartella di lavoro corrente.
		File f = new File(new File("").getAbsolutePath());
		// Climbs two parents from the working directory: for a working directory /p/app/run this
		// leaves /p. A directory with fewer than two ancestors yields null and stops generation.
		for (int i = 0; i < 2 && f != null; i++) f = f.getParentFile();
		if (f == null) { log.error("Impossibile risolvere la cartella del progetto per generare vite.config.ts"); return; }
		try {
			File template = new File(f, "vite.config.ts.template");
			String baseUrl = "\"/Apps/WebObjects/" + name() + ".woa/_wr_/wodata=" + f.getAbsolutePath() + "/src/main/webserver-resources/dev\"";
			// Every occurrence of __BASE_URL__ in the template becomes the quoted URL, which
			// points the wodata resource path at the dev folder of this project copy.
			String viteConfig = ERXFileUtilities.stringFromFile(template).replace("__BASE_URL__", baseUrl);
			File out = new File(f, "vite.config.ts");
			out.delete();
			ERXFileUtilities.stringToFile(viteConfig, out);
		}
		catch(IOException e) { log.error("vite.config.ts non generato", e); }
	}

	@Override
	public void didFinishLaunching() {
		super.didFinishLaunching();
		// Called once launch has completed. Any failure inside is only logged, so it never stops
		// the application from starting.
		ensureContainerTemplates();
	}

	/**
	 * Installa i template contenitore nella property it.xtro.XTContainerTemplates se non esiste
	 * ancora; una property gia' presente non viene mai modificata. Il valore e' il JSON grezzo
	 * letto da container-templates.json, salvato come unico elemento dell'array dei valori.
	 */
	private void ensureContainerTemplates() {
		// A fresh editing context owned by this method. It is locked here and always unlocked and
		// disposed in the finally block, also on the early returns.
		EOEditingContext ec = ERXEC.newEditingContext();
		ec.lock();
		try {
			// The lookup is by key only, so an existing property with any value, even an empty
			// one, blocks the install.
			if (XTProperty.fetchXTProperty(ec, XTProperty.THE_KEY.is("it.xtro.XTContainerTemplates")) != null) return;
			URL url = resourceManager().pathURLForResourceNamed("container-templates.json", null, null);
			if (url == null) { log.warn("container-templates.json non trovato"); return; }
			String json = ERXStringUtilities.stringFromURL(url);
			XTProperty p = XTProperty.createXTProperty(ec, String.class.getName(), "it.xtro.XTContainerTemplates");
			p.setTheValuesArray(new NSArray<Object>(json));
			p.setFlagHidden(true);
			ec.saveChanges();
			log.info("Creata la XTProperty it.xtro.XTContainerTemplates");
		} catch(Exception e) {
			log.error("XTProperty dei template non creata", e);
		} finally {
			ec.unlock();
			ec.dispose();
		}
	}

	@Override
	public void installPatches() {
		super.installPatches();
		ERXPatcher.setClassForName(Main.class, "Main");
	}

	/**
	 * Every session the application creates is of this class.
	 */
	protected Class<? extends WOSession> _sessionClass() {
		return Session.class;
	}
}
