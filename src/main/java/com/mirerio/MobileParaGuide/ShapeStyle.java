package com.mirerio.MobileParaGuide;

/**
 * Mutable style record; stroke and fill default to 0, name to null.
 */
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

    public void setFill(int paramFill) {
        fill = paramFill;
    }

    public void setName(String n) {
        name = n;
    }

    public void setStroke(int paramStroke) {
        stroke = paramStroke;
    }

}
