package com.dalnolio.model;

/**
 * One point of the pen: position on the page (X, Y in page units) and pressure (P, 0 when lifted).
 */
public class DigitalNotePoint {
    private final int x;
    private final int y;
    private final int p;

    public DigitalNotePoint(int x, int y, int p) {
        this.x = x;
        this.y = y;
        this.p = p;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getP() {
        return p;
    }
}
