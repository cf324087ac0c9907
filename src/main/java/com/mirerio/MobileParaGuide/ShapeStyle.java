/*
 * Mutable holder pairing a style name with stroke and fill colour ints; until they are set, the
 * name is null and both colours are 0.
 */
package com.mirerio.MobileParaGuide;

final public class ShapeStyle {

    private String name;
    private int stroke, fill;

    public int getFill() {
        return fill;
    }

    public String getName() {
        return name;
    }

    public int getStroke() {
        return stroke;
    }

    public void setFill(int fillColor) {
        fill = fillColor;
    }

    public void setName(String styleName) {
        name = styleName;
    }

    public void setStroke(int strokeColor) {
        stroke = strokeColor;
    }

}
