package com.cj.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// Serves src/main/webapp (with the real qr.tld) and the pages of src/test/webapp in an embedded Jetty.
public class AddressBookTagTest {
	private static Server server;
	private static final String CHART = "http://chart.apis.google.com/chart?cht=qr&";

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port; get() reads the bound one back.
		server = new Server(0);
		// The annotation configuration runs container initializers, such as the JSP engine's, and
		// must come before JettyWebXmlConfiguration.
		Configuration.ClassList.setServerDefault(server).addBefore(
				"org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
				"org.eclipse.jetty.annotations.AnnotationConfiguration");
		WebAppContext context = new WebAppContext();
		// Paths are looked up in order, so a file in src/main/webapp wins over one in
		// src/test/webapp.
		context.setBaseResource(new ResourceCollection(new String[] { "src/main/webapp", "src/test/webapp" }));
		context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
				".*/[^/]*jsp[^/]*\\.jar$");
		server.setHandler(context);
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static String get(String page) throws Exception {
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/" + page).openConnection();
		// The error stream is read for status 400 and up because getInputStream throws on those
		// codes, and the refusal text of noname.jsp comes back as an error page.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		// "\\A" makes the whole body one token; trim drops whitespace that JSP directives leave.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
	}

	// Every field: name turned, each value URL-encoded (so "+" in the phone is "%2B"), http:// dropped,
	// ";;" at the end, the given size, and the body text not written.
	@Test
	public void writesImage() throws Exception {
		assertEquals("<img src='" + CHART.replace("&", "&amp;") + "chs=90x90&amp;chl=MECARD:N:Lovelace%2CAda;"
				+ "ADR:1+Main+St%2C+Springfield;TEL:%2B1+555;EMAIL:a%40x.org;URL:x.org;;' alt='Address of Lovelace,Ada'"
				+ " border='0' />", get("image.jsp"));
	}

	// With id nothing is written and the variable holds the bare URL; a one-word name is kept,
	// a url without http:// is kept, and the size is 200 by default.
	@Test
	public void storesUrlInVariable() throws Exception {
		assertEquals("[][" + CHART + "chs=200x200&chl=MECARD:N:Ada;URL:x.org;;]", get("id.jsp"));
	}

	@Test
	public void escapesSrcAndAlt() throws Exception {
		assertEquals("<img src='" + CHART.replace("&", "&amp;") + "chs=200x200&amp;chl=MECARD:N:%3Cb%3E%2CO%27Hara;"
				+ "URL:x.org%2F%3Fa%26b;;' alt='Address of &lt;b&gt;,O&#39;Hara' border='0' />", get("escape.jsp"));
	}

	@Test
	public void refusesTagWithoutName() throws Exception {
		assertTrue(get("noname.jsp").contains("attribute [name] is mandatory"));
	}
}
