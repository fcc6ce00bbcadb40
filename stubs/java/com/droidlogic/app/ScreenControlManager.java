package com.droidlogic.app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.display.DisplayManagerGlobal;
import android.view.Display;

/**
 * Stand-in for the board vendor's (Amlogic) screen-control library: a capture of a board with no
 * picture on screen, a black frame of the asked size or the panel's (the display's real size)
 * where that is larger.
 */
public class ScreenControlManager {
    public static Bitmap captureAmlogic(int width, int height, int type) {
        Point panel = new Point();
        DisplayManagerGlobal.getInstance().getRealDisplay(Display.DEFAULT_DISPLAY).getRealSize(panel);
        Bitmap frame = Bitmap.createBitmap(Math.max(width, panel.x), Math.max(height, panel.y),
                Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        return frame;
    }
}
