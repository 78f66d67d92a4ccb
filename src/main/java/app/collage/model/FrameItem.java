package app.collage.model;

/**
 * One frame of the editor's list, read from the fe_frames array: cells given in base units,
 * which the editor scales to the screen, and optional art drawn over them.
 */
public class FrameItem {
    public String name;
    /** Drawable id of the overlay with transparent holes over the cells; null for a frame of cells only. */
    public Integer image;
    /**
     * Base units. A 100x100 frame with "0,0,50,100;50,0,100,100" has two side-by-side halves.
     */
    public int width;
    public int height;
    /** Cells as "left,top,right,bottom" in base units, separated by ';'. */
    public String coordinates;
}
