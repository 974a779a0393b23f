/*
 * Validates a sign-up email and stores one newsletter subscription per address as a form
 * submission. normalizeEmail must run first, because existing and subscribe match theSubject
 * exactly. The stored and searched value therefore has to be the trimmed lowercase form.
 */
package it.tordavan;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;

import er.extensions.eof.ERXQ;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTFormSubmission;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/** Iscrizioni alla newsletter: ogni iscrizione e' una riga XTFormSubmission di tipo "newsletter". */
public final class Newsletter {
	private Newsletter() {}

	/** Valore di theType delle iscrizioni alla newsletter. */
	public static final String TYPE = "newsletter";

	private static final Logger LOG = Logger.getLogger(Newsletter.class);

	/** Esito della richiesta di iscrizione, consegnato al frontend via ?newsletter= sul redirect. */
	public enum Result { ok, invalid, error }

	private static final Pattern EMAIL = Pattern.compile("^[^\\s@]+@[^\\s@]+\\.[^\\s@]{2,}$");

	/** Normalizza e valida l'email: ritorna l'email in lowercase se valida, altrimenti null. */
	public static String normalizeEmail(String email) {
		String e = StringUtils.trimToNull(email);
		if ((e == null) || (e.length() > 254) || !EMAIL.matcher(e).matches()) return null;
		return e.toLowerCase(Locale.ROOT);
	}

	/** Iscrizione esistente per questa email (theSubject contiene l'email normalizzata), o null. */
	public static XTFormSubmission existing(EOEditingContext ec, String email) {
		NSArray<XTFormSubmission> found = XTFormSubmission.fetchXTFormSubmissions(ec, ERXQ.and(XTFormSubmission.THE_TYPE.is(TYPE), XTFormSubmission.THE_SUBJECT.is(email)), null);
		// If several rows share the address, the first one fetched is returned.
		return found.isEmpty() ? null : found.objectAtIndex(0);
	}

	/**
	 * Registra l'iscrizione. No-op se esiste gia' una riga per questa email.
	 *
	 * @return true se l'iscrizione e' stata creata, false se era gia' presente
	 */
	public static boolean subscribe(EOEditingContext ec, String email, XTContainer page, String languageCode, String clientAddress, String userAgent) {
		if (existing(ec, email) != null) return false;
		// Keeps the keys in insertion order, email, privacy, pagina, when they are handed to
		// createXTFormSubmission.
		Map<String, Object> values = new LinkedHashMap<>();
		values.put("email", email);
		values.put("privacy", "accettata");
		if (page != null) values.put("pagina", page.idXTContainer());
		XTFormSubmission s = XTFormSubmission.createXTFormSubmission(ec, values, clientAddress, userAgent);
		s.setTheType(TYPE);
		s.setTheSubject(email);
		s.setTheLanguageCode(languageCode);
		if (page != null) s.setTheContainerRelationship(page);
		// Saves the context passed in, so any other pending changes in it are committed too. On
		// failure the caller has to revert.
		ec.saveChanges();
		LOG.info("Nuova iscrizione newsletter: XTFormSubmission " + s.primaryKey());
		return true;
	}
}
