package com.galrarel.entity;

/**
 * Row of the city list: the shown name, its index letter and the city it stands for.
 */
public class SortModel {
    private String name;
    private String sortLetters;
    private CityClass cityClass;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public CityClass getCityClass() {
        return cityClass;
    }

    public void setCityClass(CityClass cityClass) {
        this.cityClass = cityClass;
    }
}
