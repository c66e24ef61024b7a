package com.obvifen.x3dgame.lib;

/** Called when the user confirms a dialog. */
public interface X3DListener {
    void x3dCallback();
}
