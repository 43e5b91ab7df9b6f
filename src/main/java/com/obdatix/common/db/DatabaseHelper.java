/*
 * Opens the app's database through one lazily made helper and creates tb_trail from TrailBean when
 * the database is first created. On a version change the table is dropped and recreated, so stored
 * points are lost.
 */
package com.obdatix.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obdatix.common.entity.TrailBean;

import java.sql.SQLException;

/**
 * The app's database: the tb_trail table of TrailBean rows. One helper for the whole app.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "app.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized, so concurrent first calls still build a single helper.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            // The application context keeps the long-lived helper from holding on to an activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, TrailBean.class);
        } catch (SQLException e) {
            // Wrapped in an unchecked exception because the override cannot throw SQLException.
            throw new IllegalStateException("cannot create tb_trail", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // true ignores errors such as a table that is already gone, so the recreate below
            // still runs.
            TableUtils.dropTable(connectionSource, TrailBean.class, true);
        } catch (SQLException e) {
            throw new IllegalStateException("cannot drop tb_trail", e);
        }
        onCreate(database, connectionSource);
    }
}
