/*
 * Tests of the online score flow. The game's HTTP goes through a proxy set to a free local port,
 * where a separate Java process running stubs/ScoreServer.java answers. startGame picks that port,
 * so it must run before startServer; the retry test starts the server late so the first attempt
 * fails. Each test goes from an end-of-game state through the name form to the global scoreboard
 * and reads the ranks, names and scores held by the intro.
 */
package project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Test;

/** The online score flow against the score server stand-in, stubs/ScoreServer.java. */
public class SubmitTest {
	Process server;
	int port;

	void startServer() throws Exception {
		// Runs the server source file with this JVM's own java binary, passing the port, and
		// shares its console output.
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/ScoreServer.java", "" + port).inheritIO().start();
		// Tries to connect every 100 ms until the server accepts, and rethrows the last failure
		// after 30 s.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (Exception e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	Emulator startGame() throws Exception {
		// A ServerSocket on port 0 gets a free port and is closed at once, so the server can bind
		// it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// The proxy properties are set before the MIDlet starts, so its HTTP requests go to that
		// port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		return Emulator.start().toMenu();
	}

	@After
	public void stopServer() {
		if (server != null) {
			// Ending the process drops its in-memory scores, so each test starts with an empty
			// board.
			server.destroy();
		}
	}

	/** From the end of a game (state 17) to the name form: fire on the menu background, then Yes(*). */
	void toForm(Emulator e, int score, String name, String email) {
		// State 17 with a score set is the end of a game; the flow then passes states 9 and 13,
		// and '*' opens the name form.
		e.run(() -> {
			e.midlet.game.score = score;
			OneManArmy.state = 17;
		});
		e.waitForState(9);
		e.press(-5);
		e.waitForState(13);
		e.press('*');
		e.waitFor("name form", () -> e.current() == e.midlet.entername);
		e.run(() -> {
			e.midlet.entername.name.setString(name);
			e.midlet.entername.email.setString(email);
		});
	}

	/** Submits through the form and waits for the global scoreboard. */
	void submit(Emulator e, int score, String name, String email) {
		toForm(e, score, name, email);
		// cmOK submits the form, and state 255 is the global scoreboard that follows.
		e.command(e.midlet.entername.cmOK);
		e.waitForState(255);
	}

	String formText(SubmitPoints form) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < form.size(); i++) {
			// Each item is cast to StringItem and their texts are joined.
			sb.append(((StringItem) form.get(i)).getText());
		}
		return sb.toString();
	}

	/** Whether the submission's connection is closed: it answers nothing more. */
	static boolean closed(SubmitPoints form) {
		try {
			// Once the connection is closed, getResponseCode throws IOException.
			form.conn.getResponseCode();
			return false;
		} catch (IOException closed) {
			return true;
		}
	}

	@Test
	public void submittedScoreShowsOnGlobalScoreboardWithRank() throws Exception {
		Emulator e = startGame();
		startServer();
		submit(e, 700, "Ann", "ann@example.org");
		e.waitFor("intro shown", () -> e.current() == e.midlet.intro);
		// The server sends a rank line first because this name and email were submitted; the first
		// name and score are then at index 1.
		assertEquals("YOUR RANK IS 1", e.midlet.intro.rank);
		assertEquals("Ann", e.midlet.intro.gsc[1].toString());
		assertEquals("700", e.midlet.intro.score[1].toString());
		e.waitFor("connection closed", () -> closed(e.midlet.subPts));
		e.press('#');
		e.waitForState(2);
	}

	@Test
	public void emptyFieldShowsAlert() throws Exception {
		Emulator e = startGame();
		toForm(e, 100, "Ann", "");
		e.command(e.midlet.entername.cmOK);
		// With the email empty, OK shows this Alert instead of submitting.
		e.waitFor("alert", () -> e.current() instanceof Alert);
		assertEquals("Please fill the fields marked with '*'", ((Alert) e.current()).getString());
	}

	@Test
	public void failedSubmissionCanBeTriedAgain() throws Exception {
		Emulator e = startGame();
		toForm(e, 300, "Bob", "bob@example.org");
		e.command(e.midlet.entername.cmOK);
		SubmitPoints form = e.midlet.subPts;
		// With no server running, the form's only text is the failure line; once the server is up
		// and the old connection is closed, cmTry submits again.
		e.waitFor("failure", () -> formText(form).equals("Connection Failed\n"));
		startServer();
		e.waitFor("connection closed", () -> closed(form));
		e.command(form.cmTry);
		e.waitForState(255);
		assertEquals("Bob", e.midlet.intro.gsc[1].toString());
	}

	@Test
	public void scoreboardWithoutRankListsEveryRow() throws Exception {
		Emulator e = startGame();
		startServer();
		submit(e, 800, "Di", "di@example.org");
		// A name with a space is submitted as "Cy_Young" but asked for as "Cy Young": no rank.
		submit(e, 900, "Cy Young", "cy@example.org");
		// Without a rank line, the first name is at gsc[0] while its score is at score[1], and
		// gsc[2] is empty.
		assertNull(e.midlet.intro.rank);
		assertEquals("Cy_Young", e.midlet.intro.gsc[0].toString());
		assertEquals("900", e.midlet.intro.score[1].toString());
		assertEquals("Di", e.midlet.intro.gsc[1].toString());
		assertEquals("800", e.midlet.intro.score[2].toString());
		assertEquals("", e.midlet.intro.gsc[2].toString());
	}
}
