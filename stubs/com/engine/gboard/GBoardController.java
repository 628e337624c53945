// Stand-in for the keyboard-integration controller the app tells the user's name (setName). There
// is no keyboard service here; it keeps the last name given.
package com.engine.gboard;

public final class GBoardController {
    private static final GBoardController instance = new GBoardController();

    private volatile String name;
    private volatile boolean sync;

    private GBoardController() {
    }

    public static GBoardController getInstance() {
        return instance;
    }

    public void setName(String name, boolean sync) {
        this.name = name;
        this.sync = sync;
    }

    public String getName() {
        return name;
    }
}
