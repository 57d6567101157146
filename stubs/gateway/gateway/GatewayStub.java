/*
 * Stand-in for the app's gateway server, which cannot be had. It listens on this machine only:
 * HTTPS on 8449 for the gateway servlet (RS=BR20/BR21 with RId and m::pN parameters) and the
 * search servlet, HTTPS on 443 for the stream token and the update apk, and plain HTTP on 80 for
 * the images and song files. It answers from the data file it ships (gateway-data.txt) and from what earlier
 * requests stored: users and the devices they use, playlists, workout history and counters. Voucher requests (RS=BR21)
 * are always refused. It parses requests itself, since the app sends URLs with unescaped '%'.
 */
package gateway;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GatewayStub {

	/** Records of the data file and those added by requests, by kind. */
	private final Map<String, List<Map<String, String>>> data = new HashMap<String, List<Map<String, String>>>();
	/** Every request, as its path and query, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** Counters kept from reports: "DWNSTREAM:1:<song>", "LAUNGESTREAM:0:<album>", "DELETPL:<id>". */
	public final Map<String, Integer> counters = Collections.synchronizedMap(new HashMap<String, Integer>());
	/** The last token the token server gave for each URL. */
	public final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<String, String>());
	/** RIds the gateway answers with 503 Service Unavailable, as when a back-end is down. */
	public final Set<String> down = Collections.synchronizedSet(new HashSet<String>());
	private final List<ServerSocket> sockets = new ArrayList<ServerSocket>();
	private final List<Thread> acceptors = new ArrayList<Thread>();

	public GatewayStub(String dataFile) throws Exception {
		BufferedReader reader = new BufferedReader(new FileReader(dataFile));
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.length() > 0 && !line.startsWith("#")) {
				int iSpace = line.indexOf(' ');
				add(line.substring(0, iSpace), parseRecord(line.substring(iSpace + 1)));
			}
		}
		reader.close();
	}

	/** Starts the stand-in with the data file and keystore named by the build's settings. */
	public static GatewayStub start() throws Exception {
		GatewayStub stub = new GatewayStub(System.getProperty("gateway.data", "stubs/gateway/gateway-data.txt"));
		stub.listen(System.getProperty("gateway.keystore", "target/gateway.p12"), "changeit");
		return stub;
	}

	public void listen(String keystore, String password) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new FileInputStream(keystore), password.toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		InetAddress local = InetAddress.getByName("127.0.0.1");
		serve(ssl.getServerSocketFactory().createServerSocket(8449, 50, local));
		serve(ssl.getServerSocketFactory().createServerSocket(443, 50, local));
		ServerSocket http = new ServerSocket();
		http.setReuseAddress(true);
		http.bind(new InetSocketAddress(local, 80));
		serve(http);
	}

	/** Stops listening; the ports are free once the accepting threads have ended. */
	public void stop() throws Exception {
		for (ServerSocket socket : sockets) {
			socket.close();
		}
		for (Thread acceptor : acceptors) {
			acceptor.join(2000);
		}
	}

	private void serve(final ServerSocket server) {
		sockets.add(server);
		Thread thread = new Thread(new Runnable() {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket socket = server.accept();
						Thread worker = new Thread(new Runnable() {
							public void run() {
								handle(socket);
							}
						});
						worker.setDaemon(true);
						worker.start();
					} catch (Exception e) {
						// closed
					}
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		acceptors.add(thread);
	}

	private void handle(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			String requestLine = readLine(in);
			while (readLine(in).length() > 0) {
				// headers are not needed
			}
			String target = requestLine.split(" ")[1];
			requests.add(target);
			int iQuery = target.indexOf('?');
			String path = iQuery < 0 ? target : target.substring(0, iQuery);
			Map<String, String> params = parseQuery(iQuery < 0 ? "" : target.substring(iQuery + 1));
			byte[] body;
			String type = "text/html";
			int status = 200;
			if (path.equals("/Gateway/GatewayServlet") && down.contains(params.get("RId"))) {
				status = 503;
				body = "Service Unavailable".getBytes();
			} else if (path.equals("/Gateway/GatewayServlet")) {
				body = gateway(params).getBytes("UTF-8");
			} else if (path.equals("/IndoAOMASearch/AOMASearchServlet")) {
				body = search(params.get("trackname")).getBytes("UTF-8");
			} else if (path.equals("/gaktk.php")) {
				// The token server: the URL it is asked for, with a token of its own.
				String url = target.substring(target.indexOf("url1=") + 5);
				tokens.put(url, Long.toHexString(new Random().nextLong()));
				body = (url + "?token=" + tokens.get(url)).getBytes("UTF-8");
			} else {
				body = content(path);
				type = "application/octet-stream";
				if (body == null) {
					status = 404;
					body = "Not found".getBytes();
				}
			}
			OutputStream out = socket.getOutputStream();
			out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Service Unavailable") + "\r\nContent-Type: " + type
					+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes());
			out.write(body);
			out.flush();
		} catch (Exception e) {
			// the client went away
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
				// already closed
			}
		}
	}

	private static String readLine(InputStream in) throws Exception {
		StringBuilder line = new StringBuilder();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				line.append((char) c);
			}
		}
		return line.toString();
	}

	/** Splits the query on '&' and the first '=', turning valid %XX escapes back into text. */
	static Map<String, String> parseQuery(String query) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String pair : query.split("&")) {
			int iEq = pair.indexOf('=');
			if (iEq > 0) {
				params.put(pair.substring(0, iEq), unescape(pair.substring(iEq + 1)));
			}
		}
		return params;
	}

	private static String unescape(String value) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '%' && i + 2 < value.length() && Character.digit(value.charAt(i + 1), 16) >= 0
					&& Character.digit(value.charAt(i + 2), 16) >= 0) {
				text.append((char) Integer.parseInt(value.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				text.append(c);
			}
		}
		return text.toString();
	}

	/* ---------------------------------------------------------------- records */

	static Map<String, String> parseRecord(String text) {
		Map<String, String> record = new LinkedHashMap<String, String>();
		for (String field : text.split(";;")) {
			int iSep = field.indexOf("::");
			record.put(field.substring(0, iSep), field.substring(iSep + 2));
		}
		return record;
	}

	private synchronized void add(String kind, Map<String, String> record) {
		if (!data.containsKey(kind)) {
			data.put(kind, new ArrayList<Map<String, String>>());
		}
		data.get(kind).add(record);
	}

	/** The records of a kind whose field has the value (any record when field is null). */
	public synchronized List<Map<String, String>> find(String kind, String field, String value) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		if (data.containsKey(kind)) {
			for (Map<String, String> record : data.get(kind)) {
				if (field == null || (value != null && value.equalsIgnoreCase(record.get(field)))) {
					found.add(record);
				}
			}
		}
		return found;
	}

	private Map<String, String> first(String kind, String field, String value) {
		List<Map<String, String>> found = find(kind, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Sets a field of every record of a kind, for instance the version the server offers. */
	public synchronized void set(String kind, String field, String value) {
		for (Map<String, String> record : data.get(kind)) {
			record.put(field, value);
		}
	}

	private void count(String name) {
		synchronized (counters) {
			Integer n = counters.get(name);
			counters.put(name, n == null ? 1 : n + 1);
		}
	}

	/** The gateway's answer: "{##<label>::<n>##record&&record}", or "{}" when there is none. */
	static String answer(String label, List<Map<String, String>> records) {
		if (records.isEmpty()) {
			return "{}";
		}
		StringBuilder body = new StringBuilder("{##" + label + "::" + records.size() + "##");
		for (int i = 0; i < records.size(); i++) {
			body.append(i == 0 ? "" : "&&");
			boolean bFirst = true;
			for (Map.Entry<String, String> field : records.get(i).entrySet()) {
				body.append(bFirst ? "" : ";;").append(field.getKey()).append("::").append(field.getValue());
				bFirst = false;
			}
		}
		return body.append("}").toString();
	}

	private static String done() {
		return "{##status::1##status::ok}";
	}

	/** The songs with the given track ids, in that order, named under the list they belong to. */
	private List<Map<String, String>> songs(String trackIds, String programId) {
		List<Map<String, String>> songs = new ArrayList<Map<String, String>>();
		for (String trackId : trackIds.split(",")) {
			Map<String, String> song = first("song", "trackid", trackId.trim());
			if (song != null) {
				songs.add(songRecord(song, programId));
			}
		}
		return songs;
	}

	private static Map<String, String> songRecord(Map<String, String> song, String programId) {
		Map<String, String> record = new LinkedHashMap<String, String>(song);
		record.put("tracks_trackid", song.get("trackid"));
		record.put("programid", programId);
		return record;
	}

	private List<Map<String, String>> items(String kind, String field, String programId) {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (Map<String, String> list : find("program", "programid", programId)) {
			for (String id : list.get("items").split(",")) {
				Map<String, String> item = first(kind, field, id.trim());
				if (item != null) {
					Map<String, String> record = new LinkedHashMap<String, String>(item);
					record.put("programid", programId);
					items.add(record);
				}
			}
		}
		return items;
	}

	private List<Map<String, String>> lists(String kind) {
		List<Map<String, String>> lists = new ArrayList<Map<String, String>>();
		for (Map<String, String> list : find(kind, null, null)) {
			Map<String, String> record = new LinkedHashMap<String, String>(list);
			record.remove("items");
			lists.add(record);
		}
		return lists;
	}

	private static List<Map<String, String>> one(Map<String, String> record) {
		List<Map<String, String>> records = new ArrayList<Map<String, String>>();
		if (record != null) {
			records.add(record);
		}
		return records;
	}

	static String encrypt(String password) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(password.getBytes());
	}

	String gateway(Map<String, String> p) {
		String rid = p.get("RId");
		if ("BR21".equals(p.get("RS"))) {
			// Activation codes are a licence check; the stand-in accepts none.
			return "{}";
		}
		if ("GPLA".equals(rid)) {
			return answer("programs", lists("banner_list".equals(p.get("m::p3")) ? "banner" : "program"));
		} else if ("GPT".equals(rid)) {
			String id = p.get("m::p3");
			List<Map<String, String>> lists = find("program", "programid", id);
			lists.addAll(find("banner", "programid", id));
			return answer("tracks", lists.isEmpty() ? lists : songs(lists.get(0).get("items"), id));
		} else if ("GPAL".equals(rid)) {
			return answer("albums", items("album", "albumid", p.get("m::p3")));
		} else if ("GPAR".equals(rid)) {
			return answer("artists", items("artist", "artistid", p.get("m::p3")));
		} else if ("GAT".equals(rid)) {
			List<Map<String, String>> songs = new ArrayList<Map<String, String>>();
			for (Map<String, String> song : find("song", "albumid", p.get("m::p3"))) {
				songs.add(songRecord(song, ""));
			}
			return answer("tracks", songs);
		} else if ("GARA".equals(rid)) {
			return answer("albums", find("album", "artistid", p.get("m::p3")));
		} else if ("GADETS".equals(rid)) {
			return answer("album", one(first("album", "albumid", p.get("m::p3"))));
		} else if ("GETALBUMWITHGRID".equals(rid)) {
			return answer("album", one(first("album", "grid", p.get("m::p3"))));
		} else if ("GTLA".equals(rid)) {
			Map<String, String> song = first("song", "trackid", p.get("m::p3"));
			return answer("track", song == null ? one(null) : one(songRecord(song, "")));
		} else if ("GETTRACKWITHGRID".equals(rid)) {
			Map<String, String> song = first("song", "grid", p.get("m::p3"));
			return answer("track", song == null ? one(null) : one(songRecord(song, "")));
		} else if ("GETPLSONGS".equals(rid)) {
			Map<String, String> playlist = first("playlist", "playlist_id", p.get("m::p3"));
			return answer("tracks", playlist == null ? one(null) : songs(playlist.get("items"), ""));
		} else if ("CHKVRSN".equals(rid)) {
			return answer("version", find("version", null, null));
		} else if ("VLDTUSR".equals(rid)) {
			// A device that has registered or signed in is active; others get an empty record.
			return first("user", "IMEI", p.get("m::p3")) == null ? "{##user::0##}" : "{##user::1##active::1}";
		} else if ("NOTF1".equals(rid)) {
			List<String> known = Arrays.asList(p.containsKey("m::p4") ? p.get("m::p4").split(",") : new String[0]);
			List<Map<String, String>> fresh = new ArrayList<Map<String, String>>();
			for (Map<String, String> notification : find("notification", null, null)) {
				if (!known.contains(notification.get("NotificationId"))) {
					fresh.add(notification);
				}
			}
			return answer("notifications", fresh);
		} else if ("GETSETINFO".equals(rid)) {
			return answer("setting", one(first("setting", "key", p.get("m::p3"))));
		} else if ("SIGNIN".equals(rid)) {
			List<Map<String, String>> users = find("user", "Password", p.get("m::p4"));
			for (Map<String, String> user : users) {
				user.put("IMEI", p.get("m::p3"));
			}
			return answer("user", users);
		} else if ("USER".equals(rid) || "SAVEUSER".equals(rid)) {
			return saveUser(p, "USER".equals(rid));
		} else if ("UPDATEUSER".equals(rid)) {
			Map<String, String> user = first("user", "EmailID", p.get("m::p3"));
			if (user != null) {
				user.put("FirstName", p.get("m::p1"));
				user.put("LastName", p.get("m::p2"));
				user.put("Weight", p.get("m::p7"));
			}
			return answer("user", one(user));
		} else if ("FORGOTPASSWORD".equals(rid)) {
			return first("user", "EmailID", p.get("m::p3")) != null ? "Success" : "Failure";
		} else if ("SAVEPLSONG".equals(rid)) {
			Map<String, String> song = new LinkedHashMap<String, String>();
			song.put("playlist_id", p.get("m::p3"));
			song.put("displaytitle", p.get("m::p4"));
			song.put("song_url", p.get("m::p5"));
			song.put("trackid", p.get("m::p10"));
			add("playlistsong", song);
			return done();
		} else if ("DELETPLSONG".equals(rid)) {
			synchronized (this) {
				if (data.containsKey("playlistsong")) {
					data.get("playlistsong").removeAll(matching(p.get("m::p3"), p.get("m::p4")));
				}
			}
			return done();
		} else if ("DELETPL".equals(rid)) {
			synchronized (this) {
				if (data.containsKey("playlistsong")) {
					data.get("playlistsong").removeAll(find("playlistsong", "playlist_id", p.get("m::p3")));
				}
			}
			count("DELETPL:" + p.get("m::p3"));
			return done();
		} else if ("SVWRKUTHTRY".equals(rid)) {
			Map<String, String> workout = new LinkedHashMap<String, String>();
			String[] names = { "email", "imei", "activity", "date", "time", "duration", "distance", "calories" };
			for (int i = 0; i < names.length; i++) {
				workout.put(names[i], p.get("m::p" + (i + 1)));
			}
			add("workout", workout);
			return done();
		} else if ("DWNSTREAM".equals(rid) || "LAUNGESTREAM".equals(rid)) {
			count(rid + ":" + p.get("m::p2") + ":" + p.get("m::p3"));
			return done();
		} else if ("CLREPORT".equals(rid) || "UPDTCNT".equals(rid) || "VISIT".equals(rid)) {
			return done();
		}
		return "{}";
	}

	private List<Map<String, String>> matching(String playlistId, String songUrl) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> song : find("playlistsong", "playlist_id", playlistId)) {
			if (songUrl != null && songUrl.equalsIgnoreCase(song.get("song_url"))) {
				found.add(song);
			}
		}
		return found;
	}

	/**
	 * USER (Facebook) sends the password plain and keeps an existing user; SAVEUSER (sign-up)
	 * sends it encrypted and refuses an email already registered.
	 */
	private String saveUser(Map<String, String> p, boolean fromFacebook) {
		String email = fromFacebook ? p.get("m::p9") : p.get("m::p3");
		Map<String, String> user = first("user", "EmailID", email);
		if (user != null) {
			return fromFacebook ? answer("user", one(user)) : "{}";
		}
		user = new LinkedHashMap<String, String>();
		user.put("FirstName", p.get("m::p1"));
		user.put("LastName", p.get("m::p2"));
		user.put("EmailID", email);
		if (fromFacebook) {
			user.put("DateOfBirth", p.get("m::p3"));
			user.put("Password", encrypt(p.get("m::p4")));
			user.put("IMEI", p.get("m::p5"));
			user.put("Gender", p.get("m::p19"));
		} else {
			user.put("Password", p.get("m::p4"));
			user.put("PhoneNo", p.get("m::p5"));
			user.put("DateOfBirth", p.get("m::p6"));
			user.put("Weight", p.get("m::p7"));
			user.put("IMEI", p.get("m::p8"));
		}
		add("user", user);
		return answer("user", one(user));
	}

	/* ---------------------------------------------------------------- search */

	/** The search servlet's JSON: the songs, albums, artists and playlists whose name holds the text. */
	String search(String text) {
		String query = text == null ? "" : text.toLowerCase();
		StringBuilder body = new StringBuilder("{TRACKS:[");
		appendMatches(body, find("song", null, null), "displaytitle", query, new String[][] {
				{ "trackiduri", "trackiduri" }, { "artistname", "primaryartist" }, { "duration", "duration" },
				{ "imageuri1", "imageuri1" }, { "imageuri2", "imageuri2" }, { "trackid", "trackid" },
				{ "formaltitle", "displaytitle" } });
		body.append("]},{ALBUM:[");
		appendMatches(body, find("album", null, null), "displaytitle", query, new String[][] {
				{ "artistname", "primaryartist" }, { "imageuri1", "imageuri1" }, { "albumid", "albumid" },
				{ "grid", "grid" }, { "displaytitle", "displaytitle" } });
		body.append("]},{ARTIST:[");
		appendMatches(body, find("artist", null, null), "artistname", query, new String[][] {
				{ "imageuri1", "imageuri" }, { "artistid", "artistid" }, { "artistname", "artistname" } });
		body.append("]},{PLAYLISTNAME:[");
		appendMatches(body, find("playlist", null, null), "playlist_name", query, new String[][] {
				{ "playlist_id", "playlist_id" }, { "playlist_song_image", "playlist_song_image" },
				{ "playlist_name", "playlist_name" } });
		return body.append("]}").toString();
	}

	private static void appendMatches(StringBuilder body, List<Map<String, String>> records, String nameField,
			String query, String[][] fields) {
		int iCount = 0;
		for (Map<String, String> record : records) {
			if (iCount < 15 && record.get(nameField).toLowerCase().contains(query)) {
				body.append(iCount++ == 0 ? "{" : ",{");
				for (int i = 0; i < fields.length; i++) {
					body.append(i == 0 ? "" : ",").append('"').append(fields[i][0]).append("\":\"")
							.append(record.get(fields[i][1]).replace("\"", "\\\"")).append('"');
				}
				body.append("}");
			}
		}
	}

	/* ---------------------------------------------------------------- content */

	/**
	 * The images and song files the data names (matched by file name), and the update apk. The
	 * bytes are placeholders, the same for the same file.
	 */
	public byte[] content(String path) throws Exception {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.equals("/content/ActiveBeats.apk")) {
			// The update is 4096 random bytes seeded by the file name's hash, so every request
			// gets the same bytes, but they form no package that an installer could open.
			return placeholder(name, 4096);
		}
		if (name.endsWith(".mp3") && path.matches("/content/(64|128|300)K/[^/]+")) {
			for (Map<String, String> song : find("song", null, null)) {
				if (song.get("trackiduri").endsWith("/" + name) && !"no".equals(song.get("served"))) {
					// Each song file is 60000 random bytes seeded by the whole path. Its 64K, 128K
					// and 300K copies therefore differ from one another, yet each stays the same
					// across requests. None of them holds real audio, and all have the same length
					// whatever the song.
					return placeholder(path, 60000);
				}
			}
			return null;
		}
		for (List<Map<String, String>> records : data.values()) {
			for (Map<String, String> record : records) {
				for (String value : record.values()) {
					if (value.contains("/" + name + "[") || value.endsWith("/" + name)) {
						return png(name);
					}
				}
			}
		}
		return null;
	}

	private static byte[] placeholder(String seed, int size) {
		byte[] bytes = new byte[size];
		new Random(seed.hashCode()).nextBytes(bytes);
		return bytes;
	}

	/** A small noisy PNG, large enough for the lists to take it as a real thumbnail. */
	private static byte[] png(String seed) throws Exception {
		int size = 48;
		Random random = new Random(seed.hashCode());
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			raw.write(0);
			for (int x = 0; x < size * 3; x++) {
				raw.write(random.nextInt(256));
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		ByteArrayOutputStream compressed = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!deflater.finished()) {
			compressed.write(buffer, 0, deflater.deflate(buffer));
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", compressed.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] payload) throws Exception {
		png.write(new byte[] { (byte) (payload.length >>> 24), (byte) (payload.length >>> 16),
				(byte) (payload.length >>> 8), (byte) payload.length });
		CRC32 crc = new CRC32();
		crc.update(type.getBytes());
		crc.update(payload);
		png.write(type.getBytes());
		png.write(payload);
		long value = crc.getValue();
		png.write(new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value });
	}

}
