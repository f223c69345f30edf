/*
 * Opens the local SQLite database "moobox" at version 3, holding one park table whose columns are
 * all varchar.
 */
package com.altetia.parking.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASENAME = "moobox";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, which
     * discards the park rows.
     */
    private static final int DATABASEVERSION = 3;
    private static final String TABLENAME_PARK = "park";

    public DBOpenHelper(Context context) {
        super(context, DATABASENAME, null, DATABASEVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //推荐停车场信息表
        String sql2 = "create table " + TABLENAME_PARK + "(name varchar,lat varchar,lon varchar,addr varchar,phone varchar,uid varchar,price varchar,pricedetail varchar,"+
                "overallrate varchar,servicerate varchar,envrate varchar,avlspace varchar,talspace varchar,distance varchar)" ;
        // onCreate runs only when the database does not exist yet, so column changes here need a
        // version bump.
        db.execSQL(sql2);
    }

    // Drops the table and recreates it on any version change
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql2 = "drop table " + TABLENAME_PARK;
        db.execSQL(sql2);
        onCreate(db);
    }
}
