/*
 * Callback that reports which of a view's four drawable sides received a click.
 */
package app.common.core.listener;

public interface DrawableClickListener {

    enum DrawableSide {
        TOP, BOTTOM, LEFT, RIGHT
    }

    void onClick(DrawableSide target);
}
