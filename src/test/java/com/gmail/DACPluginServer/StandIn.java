package com.gmail.DACPluginServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A server folder with the plugin's jar, built from target/classes, in its plugins/: the
 * stand-in server runs there in a JVM of its own, playing the actions given, as a user would.
 */
class StandIn {
	static final String STICKS = "Cannon Enchanting Flame Hiding Lightning Smelt Snow Swap Taming Teleport Wool";
	private static Path jar;
	final File dir;
	final List<String> options = new ArrayList<String>();

	/** A new server folder; a config that isn't null is written as config.yml. */
	StandIn(String config) throws IOException {
		dir = Files.createTempDirectory("server").toFile();
		File data = new File(dir, "plugins/SuperSticks");
		data.mkdirs();
		Files.copy(jar(), new File(dir, "plugins/SuperSticks.jar").toPath());
		if (config != null) {
			Files.write(new File(data, "config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Every key, with the update check off, each stick's Uses 2 and CooldownTime 1. */
	static String config(boolean uses, boolean cooldowns) {
		StringBuilder s = new StringBuilder("UpdatedConfig: {x: true}\nUpdate: {Enabled: false}\nUses: {Enabled: " + uses
				+ "}\nCooldowns: {Enabled: " + cooldowns + "}\n");
		for (String stick : STICKS.split(" ")) {
			s.append(stick + "Stick: {Uses: 2, CooldownTime: 1}\n");
		}
		return s.toString();
	}

	/** Starts the server, plays the actions, one a line, and gives what it printed. */
	String run(String... actions) throws Exception {
		String classPath = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
				.filter(entry -> !entry.endsWith("classes")).collect(Collectors.joining(File.pathSeparator));
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", classPath));
		command.addAll(options);
		command.add("standin.Main");
		Process server = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		try (OutputStream in = server.getOutputStream()) {
			in.write(String.join("\n", actions).getBytes(StandardCharsets.UTF_8));
		}
		String out = new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		server.waitFor();
		return out;
	}

	static int count(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		int n = 0;
		while (m.find()) {
			n++;
		}
		return n;
	}

	private static synchronized Path jar() throws IOException {
		if (jar == null) {
			Path classes = Paths.get("target/classes");
			jar = Files.createTempFile("SuperSticks", ".jar");
			try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar)); Stream<Path> files = Files.walk(classes)) {
				for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
					out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
					Files.copy(file, out);
				}
			}
		}
		return jar;
	}
}
