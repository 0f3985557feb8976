/*
 * Holds one integer level read from a response; it has no setter.
 */
package com.rennotec.app.model;

public class LevelModel {

    private int level;

    public int getLevel() {
        return level;
    }

}
