package project;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts OneManArmy in MicroEmulator's headless host, as `--appclassloader system
 * project.OneManArmy` with an in-memory record store, and drives it the way the emulator window
 * does: keys and commands go through the display's event queue, and the MIDlet's own timer paints
 * the frames.
 */
class Emulator {
	static Common common;
	OneManArmy midlet;
	DisplayAccess display;

	/** Creates and starts a new OneManArmy; the record store outlives it. */
	static Emulator start() {
		if (common == null) {
			Headless.main(new String[] { "--appclassloader", "system", "project.OneManArmy" });
			common = (Common) MIDletBridge.getMicroEmulator();
		} else {
			common.initMIDlet(true);
		}
		Emulator e = new Emulator();
		e.midlet = (OneManArmy) MIDletBridge.getCurrentMIDlet();
		e.display = MIDletBridge.getMIDletAccess(e.midlet).getDisplayAccess();
		return e;
	}

	void press(int key) {
		display.keyPressed(key);
		display.keyReleased(key);
		sync();
	}

	void command(Command c) {
		display.commandAction(c, display.getCurrent());
		sync();
	}

	Displayable current() {
		return display.getCurrent();
	}

	/** Runs r on the event thread, between frames and key events, and waits for it. */
	void run(Runnable r) {
		final Object done = new Object();
		final boolean[] ran = { false };
		midlet.display.callSerially(() -> {
			r.run();
			synchronized (done) {
				ran[0] = true;
				done.notifyAll();
			}
		});
		synchronized (done) {
			long end = System.currentTimeMillis() + 10000;
			while (!ran[0] && System.currentTimeMillis() < end) {
				try {
					done.wait(100);
				} catch (InterruptedException ex) {
					throw new RuntimeException(ex);
				}
			}
		}
		if (!ran[0]) {
			throw new AssertionError("event thread did not run the task");
		}
	}

	void sync() {
		run(() -> { });
	}

	interface Check {
		boolean ok();
	}

	/** Waits, as frames pass, until the check holds; fails after 20 s. */
	void waitFor(String what, Check check) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			final boolean[] ok = { false };
			run(() -> ok[0] = check.ok());
			if (ok[0]) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + " (state " + OneManArmy.state + ")");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException ex) {
				throw new RuntimeException(ex);
			}
		}
	}

	void waitForState(int state) {
		waitFor("state " + state, () -> OneManArmy.state == state);
	}

	/** From a fresh start: the logo, the sound prompt with Yes(*), the welcome screen, the main menu. */
	Emulator toMenu() {
		waitForState(101);
		press(Canvas.KEY_STAR);
		waitForState(1);
		press(Canvas.KEY_NUM5);
		waitForState(2);
		return this;
	}
}
