// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves: hands out a
// DirectGraphics that draws on the given MIDP Graphics.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {
	public static DirectGraphics getDirectGraphics(final Graphics g) {
		return new DirectGraphics() {
			public void setARGBColor(int argb) {
				g.setColor(argb & 0xFFFFFF);
			}

			public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argb) {
				setARGBColor(argb);
				g.fillTriangle(x1, y1, x2, y2, x3, y3);
			}

			// A fan of triangles from the first point fills a convex polygon.
			public void fillPolygon(int[] xs, int xOffset, int[] ys, int yOffset, int count, int argb) {
				for (int i = 2; i < count; i++) {
					fillTriangle(xs[xOffset], ys[yOffset], xs[xOffset + i - 1], ys[yOffset + i - 1],
							xs[xOffset + i], ys[yOffset + i], argb);
				}
			}
		};
	}
}
