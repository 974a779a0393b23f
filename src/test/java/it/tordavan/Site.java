/*
 * Starts the application once in this test JVM the way the README start does (stubs/site.json
 * comes from the build, the working directory is target/Tordavan.woa) on a free port, and drives
 * it over HTTP.
 */
package it.tordavan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WORequest;
import com.webobjects.eocontrol.EOEditingContext;

import er.extensions.appserver.ERXWOContext;

import it.xplants.xtro.XTContainer;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class Site {
	private static final HttpClient HTTP = HttpClient.newHttpClient();
	static int port;

	private Site() {}

	static synchronized void start(String... args) throws IOException {
		if (port != 0) return;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		List<String> argv = new ArrayList<>(List.of("-WOPort", String.valueOf(port)));
		argv.addAll(List.of(args));
		Application.main(argv.toArray(new String[0]));
	}

	static File projectDirectory() {
		return new File("").getAbsoluteFile().getParentFile().getParentFile();
	}

	static HttpResponse<String> send(HttpRequest.Builder request) {
		try {
			return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString());
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	static HttpResponse<String> get(String path) {
		return send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)));
	}

	static HttpResponse<String> post(String path, String form, String... headers) {
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path))
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form));
		if (headers.length > 0) b.headers(headers);
		return send(b);
	}

	/** The body of a page that answers 200. */
	static String page(String path) {
		HttpResponse<String> r = get(path);
		assertEquals(200, r.statusCode(), path);
		return r.body();
	}

	static String location(HttpResponse<String> r) {
		return r.headers().firstValue("Location").orElse(null);
	}

	/** The block section of a page that holds the marker, from its opening tag to its end. */
	static String section(String html, String marker) {
		int at = html.indexOf(marker);
		return html.substring(html.lastIndexOf("<section", at), html.indexOf("</section>", at));
	}

	/** A context for a request with that query, for rules read off a component. */
	static WOContext context(String query) {
		return new ERXWOContext(new WORequest("GET", "/?" + query, Map.of(), "", "127.0.0.1"));
	}

	/** An unsaved container made from a row of the data file's form. */
	static XTContainer record(String row) {
		return XTContainer.insertTree(new EOEditingContext(), new JSONObject(row), null);
	}
}
