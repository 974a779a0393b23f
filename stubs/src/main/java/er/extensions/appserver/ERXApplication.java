/*
 * Stand-in for Wonder's ERXApplication and for the WebObjects host around it. main takes the
 * "-Key value" pairs of argv as system properties, configures log4j, creates the application
 * (whose construction installs the patches), serves HTTP on WOPort with the JDK's server and then
 * calls didFinishLaunching().
 */
package er.extensions.appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.webobjects.appserver.WOApplication;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WORequest;
import com.webobjects.appserver.WOResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public abstract class ERXApplication extends WOApplication {
	public static final Logger log = Logger.getLogger(ERXApplication.class);

	public ERXApplication() {
		installPatches();
	}

	public static void main(String[] argv, Class<? extends WOApplication> applicationClass) {
		for (int i = 0; i + 1 < argv.length; i += 2)
			if (argv[i].startsWith("-")) System.setProperty(argv[i].substring(1), argv[i + 1]);
		BasicConfigurator.configure();
		try {
			WOApplication app = applicationClass.getConstructor().newInstance();
			HttpServer server = HttpServer.create(new InetSocketAddress(Integer.getInteger("WOPort", 8080)), 0);
			server.createContext("/", exchange -> handle(app, exchange));
			server.start();
			log.info("Serving " + app.name() + " on port " + server.getAddress().getPort());
			app.didFinishLaunching();
		} catch (ReflectiveOperationException | IOException e) {
			throw new IllegalStateException("The application did not start", e);
		}
	}

	private static void handle(WOApplication app, HttpExchange exchange) throws IOException {
		Map<String, String> headers = new HashMap<>();
		// Only the first value of each header is kept; WebObjects keeps every value of a repeated
		// header.
		exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, v.get(0)));
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		WORequest request = new WORequest(exchange.getRequestMethod(), exchange.getRequestURI().toString(), headers, body,
				exchange.getRemoteAddress().getAddress().getHostAddress());
		WOResponse response = app.dispatchRequest(request);
		response.headers().forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
		byte[] content = response.content();
		exchange.sendResponseHeaders(response.status(), content.length == 0 ? -1 : content.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(content);
		}
	}

	/**
	 * Empty here; Wonder's version registers its replacement element classes with ERXPatcher.
	 */
	public void installPatches() {}

	public boolean isDevelopmentMode() {
		return isDevelopmentModeSafe();
	}

	public static boolean isDevelopmentModeSafe() {
		return Boolean.getBoolean("er.extensions.ERXApplication.developmentMode");
	}

	@Override
	public WOContext createContextForRequest(WORequest request) {
		return new ERXWOContext(request);
	}
}
