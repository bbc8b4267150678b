/*
 * Stand-in for the second ad network's SDK (com.qq.e), which is not rebuilt here:
 * the size, in dp, asked of a native express ad.
 */
package com.qq.e.ads.nativ;

public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
