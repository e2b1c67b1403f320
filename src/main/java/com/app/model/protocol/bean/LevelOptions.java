/*
 * Holds a list of LevelOptionsInfo entries under levels, with a plain getter and setter; it is
 * null until set.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class LevelOptions extends BaseProtocol {

    private List<LevelOptionsInfo> levels;

    public List<LevelOptionsInfo> getLevels() {
        return levels;
    }

    public void setLevels(List<LevelOptionsInfo> levels) {
        this.levels = levels;
    }
}
