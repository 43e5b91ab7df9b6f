package com.galrarel.entity;

import java.io.Serializable;

/**
 * A city the app serves. spellCode is the pinyin of townName and drives the index letter;
 * opened is false for cities the app does not cover yet; hot marks the cities of the hot row.
 */
public class CityClass implements Serializable {
    private int townId;
    private String townName;
    private String spellCode;
    private boolean opened;
    private boolean hot;

    public int getTownId() {
        return townId;
    }

    public String getTownName() {
        return townName;
    }

    public String getSpellCode() {
        return spellCode;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isHot() {
        return hot;
    }
}
