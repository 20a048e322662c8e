/*
 * Writes province and city rows into the PAYKEE_PROVINCE and PAYKEE_CITY tables created by
 * RegionDbHelper. Each insert reopens a writable database, runs one parameterised statement and
 * closes the connection in its finally block, so one DAO can serve several inserts in a row.
 * Failures are caught and only print a message, so callers cannot tell whether a row was stored.
 */
package com.ixsalia.region;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 地区信息数据库操作类
 * 
 */
public class RegionDao {

    private RegionDbHelper helper = null;
    private SQLiteDatabase database = null;

    public RegionDao(Context context) {
        helper = new RegionDbHelper(context, RegionDbHelper.dbName);
        // Opening a writable database here runs RegionDbHelper.onCreate the first time, which
        // creates both tables.
        database = helper.getWritableDatabase();
    }

    // 省份内容插入
    public void insertProvince(String provId, String provName) {
        try {
            // The connection is reopened here because the previous insert's finally block closed
            // it.
            database = helper.getWritableDatabase();
            // Values are bound through placeholders, so a name containing quotes is stored
            // literally. No uniqueness constraint exists, so inserting the same provId twice adds
            // two rows.
            database.execSQL("insert into " + "PAYKEE_PROVINCE" + " (" + "provId" + "," + "provName" + ") values(?,?)", new Object[] { provId, provName });
        } catch (Exception e) {
            System.out.println("insertTypeTable_Exception");
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    
    // 地区内容插入
    public void insertCity(String provId, String areaId, String areaName) {
        try {
            database = helper.getWritableDatabase();
            // Same pattern with three bound values. areaId is not checked against the province
            // table.
            database.execSQL("insert into " + "PAYKEE_CITY" + " (" + "provId" + "," + "areaId" + "," + "areaName"+ ") values(?,?,?)", new Object[] { provId, areaId, areaName });
        } catch (Exception e) {
            System.out.println("insertTypeTable_Exception");
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

}
