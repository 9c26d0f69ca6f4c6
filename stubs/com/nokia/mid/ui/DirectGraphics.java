// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves: the drawing calls
// the game makes, done on a MIDP Graphics. Colours are ARGB; the alpha is dropped.
package com.nokia.mid.ui;

public interface DirectGraphics {
	void setARGBColor(int argb);

	void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argb);

	void fillPolygon(int[] xs, int xOffset, int[] ys, int yOffset, int count, int argb);
}
