/*
 * Mutable video window rectangle with position and size fields, all starting at zero.
 */
package com.ralsadex.tvmanager.vo;

public class VideoWindowRect {
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;
}
