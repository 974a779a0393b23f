/*
 * Part of the WebObjects stand-in: parses a component template and renders it. Plain HTML passes
 * through; <wo:X ...>...</wo:X> and <wo:X .../> are the dynamic elements str, if, loop, link,
 * container, content and switch, or a component or dynamic element named X: the class registered
 * with ERXPatcher, else the class of that name in the enclosing component's package.
 */
package com.webobjects.appserver;

import com.webobjects.foundation.NSDictionary;

import er.extensions.foundation.ERXPatcher;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WOTemplate extends WOElement {
	private static final Pattern TAG = Pattern.compile("<(/?)wo:(\\w+)((?:\\s+[\\w-]+\\s*=\\s*\"[^\"]*\")*)\\s*(/?)>");
	private static final Pattern BINDING = Pattern.compile("([\\w-]+)\\s*=\\s*\"([^\"]*)\"");
	private static final Map<Class<?>, WOTemplate> TEMPLATES = new ConcurrentHashMap<>();

	private final List<Object> children = new ArrayList<>();

	static WOTemplate forComponent(Class<?> cls) {
		return TEMPLATES.computeIfAbsent(cls, WOTemplate::load);
	}

	private static WOTemplate load(Class<?> cls) {
		// Only the .html file is read, so bindings must be inline wo: attributes; WebObjects also
		// reads the component's .wod file.
		String name = cls.getSimpleName() + ".wo/" + cls.getSimpleName() + ".html";
		try (InputStream in = cls.getClassLoader().getResourceAsStream(name)) {
			if (in == null) throw new IllegalStateException("Template not found: " + name);
			return parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), name);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static WOTemplate parse(String html, String name) {
		WOTemplate root = new WOTemplate();
		Deque<Tag> open = new ArrayDeque<>();
		WOTemplate current = root;
		Matcher m = TAG.matcher(html);
		int at = 0;
		while (m.find()) {
			if (m.start() > at) current.children.add(html.substring(at, m.start()));
			at = m.end();
			if (!m.group(1).isEmpty()) {
				if (open.isEmpty() || !open.peek().name.equals(m.group(2))) throw new IllegalStateException(name + ": unexpected " + m.group());
				open.pop();
				current = open.isEmpty() ? root : open.peek().body;
				continue;
			}
			Tag tag = new Tag(m.group(2));
			Matcher b = BINDING.matcher(m.group(3));
			while (b.find()) tag.bindings.put(b.group(1), new WOAssociation(b.group(2)));
			current.children.add(tag);
			if (m.group(4).isEmpty()) {
				open.push(tag);
				current = tag.body;
			}
		}
		if (!open.isEmpty()) throw new IllegalStateException(name + ": <wo:" + open.peek().name + "> not closed");
		current.children.add(html.substring(at));
		return root;
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		for (Object child : children) {
			if (child instanceof String) response.appendContentString((String) child);
			else ((WOElement) child).appendToResponse(response, context);
		}
	}

	static boolean truth(Object value) {
		if (value instanceof Boolean) return (Boolean) value;
		if (value instanceof Number) return ((Number) value).doubleValue() != 0;
		return value != null;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static final class Tag extends WOElement {
		final String name;
		final Map<String, WOAssociation> bindings = new LinkedHashMap<>();
		final WOTemplate body = new WOTemplate();
		private WOElement dynamicElement;

		Tag(String name) {
			this.name = name;
		}

		private Object value(WOComponent component, String binding) {
			WOAssociation a = bindings.get(binding);
			return a != null ? a.valueInComponent(component) : null;
		}

		@Override
		public void appendToResponse(WOResponse response, WOContext context) {
			WOComponent component = context.component;
			switch (name) {
				case "str" -> {
					Object v = value(component, "value");
					boolean escape = !bindings.containsKey("escapeHTML") || truth(value(component, "escapeHTML"));
					// Only value and escapeHTML are read; WOString's other bindings, such as
					// valueWhenEmpty, numberformat and dateformat, are ignored here.
					if (v != null) response.appendContentString(escape ? escape(v.toString()) : v.toString());
				}
				case "if" -> {
					if (truth(value(component, "condition")) != truth(value(component, "negate"))) body.appendToResponse(response, context);
				}
				case "loop" -> {
					Object list = value(component, "list");
					if (list == null) return;
					int index = 0;
					for (Object item : (Iterable<?>) list) {
						if (bindings.containsKey("item")) bindings.get("item").setValue(item, component);
						if (bindings.containsKey("index")) bindings.get("index").setValue(index, component);
						index++;
						body.appendToResponse(response, context);
					}
				}
				// Every non-null binding becomes a raw attribute of the a element; WOHyperlink
				// instead turns action, directActionName and similar bindings into an href.
				case "link" -> element("a", "", response, context);
				case "container" -> element(String.valueOf(value(component, "elementName")), "elementName", response, context);
				case "content" -> {
					context.component = component.parent;
					try {
						if (component.content != null) component.content.appendToResponse(response, context);
					} finally {
						context.component = component;
					}
				}
				case "switch" -> render(String.valueOf(value(component, "WOComponentName")), response, context);
				default -> render(name, response, context);
			}
		}

		/** An HTML element whose attributes are the bindings (but the one skipped) that are not null. */
		private void element(String elementName, String skipped, WOResponse response, WOContext context) {
			StringBuilder b = new StringBuilder("<").append(elementName);
			for (String key : bindings.keySet()) {
				Object v = key.equals(skipped) ? null : value(context.component, key);
				if (v != null) b.append(' ').append(key).append("=\"").append(escape(v.toString())).append('"');
			}
			response.appendContentString(b.append('>').toString());
			body.appendToResponse(response, context);
			response.appendContentString("</" + elementName + ">");
		}

		private void render(String className, WOResponse response, WOContext context) {
			WOComponent component = context.component;
			try {
				Class<?> cls = ERXPatcher.classForName(className);
				if (cls == null) cls = Class.forName(component.getClass().getPackageName() + "." + className);
				if (WOComponent.class.isAssignableFrom(cls)) {
					WOComponent child = (WOComponent) cls.getConstructor(WOContext.class).newInstance(context);
					child.parent = component;
					child.content = body;
					for (Map.Entry<String, WOAssociation> e : bindings.entrySet())
						if (!e.getKey().equals("WOComponentName")) child.takeValueForKeyPath(e.getValue().valueInComponent(component), e.getKey());
					child.appendToResponse(response, context);
				} else {
					if (dynamicElement == null) dynamicElement = (WOElement) cls.getConstructor(String.class, NSDictionary.class, WOElement.class).newInstance(className, new NSDictionary<>(bindings), body);
					dynamicElement.appendToResponse(response, context);
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("<wo:" + className + "> cannot be rendered", e);
			}
		}
	}
}
