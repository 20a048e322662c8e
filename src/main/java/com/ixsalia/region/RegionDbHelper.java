/*
 * SQLiteOpenHelper for the region database at version 1, creating the province and city tables.
 * Each table gives every row an integer _id primary key and stores ids and names as text.
 */
package com.ixsalia.region;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RegionDbHelper extends SQLiteOpenHelper {
    /**
     * A public static name that RegionDao passes back into the constructor.
     */
    public static String dbName = "paykee.db";

    public RegionDbHelper(Context context, String dbName) {
        super(context, dbName, null, 1);
    }

    private void createTables(SQLiteDatabase db) {
        String createProvinceTable = "create table " + "PAYKEE_PROVINCE" + " (" + "_id integer primary key," + "provId" + " text," + "provName" + " text" + ");";
        String createCityTable = "create table " + "PAYKEE_CITY" + " (" + "_id integer primary key," + "provId" + " text," + "areaId" + " text," + "areaName" + " text" + ");";
        db.execSQL(createProvinceTable);
        db.execSQL(createCityTable);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the same create statements as onCreate, and no existing table is dropped first.
        onCreate(db);
    }
}
