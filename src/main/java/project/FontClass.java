package project;

import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's text. The font file holds the face, style and size of an lcdui Font as three
 * numbers, for example "0 1 8". Each palette row is one text colour; its first entry is used.
 */
class FontClass {
	Font font;
	int[][] palette;
	int color;

	static FontClass factory(String path, int[][] palette) throws Exception {
		InputStream is = FontClass.class.getResourceAsStream(path);
		StringBuffer sb = new StringBuffer();
		int ch;
		while ((ch = is.read()) != -1) {
			sb.append((char) ch);
		}
		is.close();
		int[] v = new int[3];
		String s = sb.toString().trim() + " ";
		for (int i = 0; i < v.length; i++) {
			v[i] = Integer.parseInt(s.substring(0, s.indexOf(' ')));
			s = s.substring(s.indexOf(' ')).trim() + " ";
		}
		FontClass f = new FontClass();
		f.font = Font.getFont(v[0], v[1], v[2]);
		f.palette = palette;
		return f;
	}

	void setColor(int row) {
		color = palette[row][0];
	}

	void drawString(Graphics g, String s, int x, int y, int anchor) {
		g.setFont(font);
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}
}
