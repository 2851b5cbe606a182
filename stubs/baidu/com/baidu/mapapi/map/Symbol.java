/*
 * Stands in for the Baidu map SDK (no registry serves it): the style of a Graphic.
 */
package com.baidu.mapapi.map;

public class Symbol {
	Color pointColor;

	public class Color {
		public int red;
		public int green;
		public int blue;
		public int alpha;
	}

	public void setPointSymbol(Color color) {
		pointColor = color;
	}
}
