/*
 * Declares a single click callback that carries no event data.
 */
package com.open.qskit.image.camera.listener;

public interface ClickListener {
    void onClick();
}
