/*
 * Named screen resolutions as width and height in pixels; every entry has its width below its
 * height. index is a single static value shared by all constants, starting at 1.
 */
package jp.co.dordalor.resizer;

public enum ScreenSize {
    QVGA     (240,  320),
    HVGA     (320,  480),
    VGA      (480,  640),
    WVGA     (480,  800),
    FWVGA    (480,  854),
    FWVGAPURAPURA    (480,  960),
    SVGA     (600,  800),
    QHD      (540,  960),
    DOUBLEVGA(640,  960),
    XGA      (768, 1024),
    FWXGA    (720, 1280),
    QUADVGA  (960, 1280);

    ScreenSize(int x, int y) {
        width  = x;
        height = y;
    }

    public int width;
    public int height;
    public static int index = 1;
}
