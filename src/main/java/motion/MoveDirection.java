/*
 * Lists the eight kinds of path a floating item may follow: three vertical styles in each
 * direction and two straight horizontal runs. isVertical excludes only the two horizontal
 * constants, so any constant added later counts as vertical unless it is listed there.
 */
package motion;

/**
 * Direction and style of a floating item's path: bottom-to-top, top-to-bottom, or straight
 * across left-to-right / right-to-left.
 */
public enum MoveDirection {
    VERTICAL_BTT_WAVE,
    VERTICAL_BTT_FEATHER,
    VERTICAL_BTT_STRAIGHT,
    VERTICAL_TTB_WAVE,
    VERTICAL_TTB_FEATHER,
    VERTICAL_TTB_STRAIGHT,
    HORIZONTAL_STRAIGHT_LTR,
    HORIZONTAL_STRAIGHT_RTL;

    /**
     * True for the vertical directions, whose items are spread across the frame's width (their
     * paths take their x from the start point); false for the horizontal directions, whose items
     * are spread down the frame's height.
     */
    public boolean isVertical() {
        return this != HORIZONTAL_STRAIGHT_LTR && this != HORIZONTAL_STRAIGHT_RTL;
    }
}
