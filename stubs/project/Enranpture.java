package project;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the ad service's client. There is no ad service here: no network, no stored ad
 * data, a blank branding image, and gprs 1 so the branding screen shows before a new game.
 */
class Enranpture {
	Image ad;
	int gprs = 1;
	int adcount;
	String uid;
	String store;

	Enranpture(OneManArmy midlet) {
		ad = Image.createImage(midlet.w, midlet.h);
	}

	static String getGameData() {
		return null;
	}

	void getEnranptureData(String data) {
	}
}
