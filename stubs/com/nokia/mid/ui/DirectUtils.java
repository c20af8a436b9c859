package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the Nokia UI API's DirectUtils, which no registry serves: hands out the
 * DirectGraphics that draws through a MIDP Graphics.
 */
public class DirectUtils {

	public static final DirectGraphics getDirectGraphics(Graphics g) {
		return new DirectGraphics(g);
	}
}
