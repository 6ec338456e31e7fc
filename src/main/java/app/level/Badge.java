/*
 * Keeps one static falling badge: show() places it 20 px above the top edge and sets its label and
 * colours by style, tick() drops it 3 px per call until it passes the screen height, and paint()
 * draws it. Each show() replaces the previous badge. setFont() must run before painting a style
 * other than 0.
 */
package app.level;

import app.font.BitmapFont;
import app.state.ScreenSize;
import javax.microedition.lcdui.Graphics;

/**
 * On-screen badge
 */
public final class Badge {
    private static boolean visible;

    public static int x;
    public static int y;
    public static int width;
    public static int height;

    private static int style;
    private static String label;
    private static BitmapFont font;
    private static int fill;
    private static int border;

    public static void setFont(BitmapFont renderFont) {
        font = renderFont;
    }

    /** Show badge at given x above the top edge with style id */
    public static void show(int originX, int originY, int styleId) {
        x       = originX;
        y       = -20;
        style   = styleId;
        visible = true;

        // Style ids outside 0 to 4 keep the previous call's label and colours.
        switch (styleId) {
            case 0:
                label  = "E";
                fill   = 0xFFFFFF;
                border = 0xCCCCCC;
                break;
            case 1:
                label  = "D";
                fill   = 0x555555;
                border = 0x333333;
                break;
            case 2:
                label  = "M";
                fill   = 0xAAAAAA;
                border = 0x888888;
                break;
            case 3:
                label  = "L";
                fill   = 0xFF0000;
                border = 0xCC0000;
                break;
            case 4:
                label  = "B";
                fill   = 0x880000;
                border = 0x550000;
                break;
        }

        width  = 18;
        height = 18;
    }

    /** Advance animation */
    public static void tick() {
        if (visible) {
            y += 3;
            // For example, on a 320 px screen y runs from -20 to 322 in 114 ticks, and then the
            // badge hides.
            if (y > ScreenSize.height) {
                visible = false;
            }
        }
    }

    /** Draw badge on screen */
    public static void paint(Graphics graphics) {
        // The badge is drawn in layers: an 18 px black square, a 14 px fill inset by 2, then 2 px
        // border strips inside the right and bottom edges.
        graphics.setColor(0);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(fill);
        graphics.fillRect(x + 2, y + 2, width - 4, height - 4);
        graphics.setColor(border);
        graphics.fillRect(x + width  - 4, y + 2, 2, height - 4);
        graphics.fillRect(x + 2, y + height - 4, width - 4, 2);
        // Style 0 draws a cross of 10 by 4 bars centred on (x + 9, y + 9). Other styles centre the
        // label on x + 9, half the badge width.
        if (style == 0) {
            graphics.setColor(0xFF0000);
            graphics.fillRect(x + 4, y + 7, 10, 4);
            graphics.fillRect(x + 7, y + 4,  4, 10);
        }
        else {
            font.drawTextAligned(graphics, label, x + 9, y + 3, Graphics.HCENTER);
        }
    }

    /** Test visible */
    public static boolean isVisible() {
        return visible;
    }

    /** Hide badge */
    public static void hide() {
        visible = false;
    }

    /** Return style */
    public static int getStyle() {
        return style;
    }
}
