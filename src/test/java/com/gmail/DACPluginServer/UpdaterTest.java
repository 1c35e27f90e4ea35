/*
 * Points the plugin's update check at a local HTTP server through the updater.url system property,
 * then checks what enable prints for a newer file, the same version, an unreadable answer and a
 * disabled check.
 */
package com.gmail.DACPluginServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The update check at enable, against a files API that the test serves on this machine.
 */
public class UpdaterTest {
	private HttpServer api;

	/** A server whose files API answers the given JSON for project 62389. */
	private StandIn serving(String json) throws Exception {
		// Port 0 takes any free port, which is read back when the URL is built.
		api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		api.createContext("/servermods/files", exchange -> {
			// Only the query for project 62389 gets the given JSON; any other query gets an empty
			// array.
			byte[] body = (exchange.getRequestURI().getQuery().equals("projectIds=62389") ? json : "[]").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		api.start();
		StandIn server = new StandIn(StandIn.config(false, false).replace("Update: {Enabled: false}", "Update: {Enabled: true}"));
		server.options.add("-Dupdater.url=http://127.0.0.1:" + api.getAddress().getPort() + "/servermods/files");
		return server;
	}

	/**
	 * Stops the HTTP server after each test, and skips the stop for a test that never started one.
	 */
	@After
	public void stop() {
		if (api != null) {
			api.stop(0);
		}
	}

	@Test
	public void aNewerFileIsAnnounced() throws Exception {
		String out = serving("[{\"name\": \"SuperSticks v0.9\"}, {\"name\": \"SuperSticks v1.0.1\"}]").run();
		assertTrue(out, out.contains("[SuperSticks] A new version of SuperSticks is available! SuperSticks v1.0.1"));
	}

	@Test
	public void theSameVersionIsNot() throws Exception {
		// The last entry is the one compared: v1.1 comes first and is not announced.
		String out = serving("[{\"name\": \"SuperSticks v1.1\"}, {\"name\": \"SuperSticks v1.0\"}]").run();
		assertFalse(out, out.contains("A new version"));
		assertFalse(out, out.contains("update check failed"));
	}

	@Test
	public void anAnswerThatCantBeReadIsWarnedOfAndTheEnableGoesOn() throws Exception {
		String out = serving("<html>").run();
		assertTrue(out, out.contains("[SuperSticks] The update check failed"));
		assertTrue(out, out.contains("SuperSticks has been enabled!"));
	}

	@Test
	public void theCheckIsOffWhenDisabled() throws Exception {
		String out = new StandIn(StandIn.config(false, false)).run();
		assertTrue(out, out.contains("[SuperSticks] Update checker disabled!"));
		assertFalse(out, out.contains("update check"));
	}
}
