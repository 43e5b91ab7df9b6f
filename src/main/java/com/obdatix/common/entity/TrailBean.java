package com.obdatix.common.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A recorded location of the user, a row of tb_trail. isUpLoad turns true once the point has been
 * sent to the server; createTime is in milliseconds.
 */
@DatabaseTable(tableName = "tb_trail")
public class TrailBean {
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "userid")
    private int userid;
    @DatabaseField(columnName = "latitude")
    private double latitude;
    @DatabaseField(columnName = "longitude")
    private double longitude;
    @DatabaseField(columnName = "createTime")
    private long createTime;
    @DatabaseField(columnName = "isUpLoad")
    private boolean isUpLoad;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
