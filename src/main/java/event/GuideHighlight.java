package event;

/**
 * Posted for the new-user guide: the screen bounds of the spot that guide step {@code step} (1-3)
 * lights up.
 */
public final class GuideHighlight {
    public final int step;
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public GuideHighlight(int step, int left, int top, int width, int height) {
        this.step = step;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
