/*
 * Declares argument-free cancel and confirm callbacks for a choice.
 */
package com.open.qskit.image.camera.listener;

public interface TypeListener {
    void cancel();
    void confirm();
}
