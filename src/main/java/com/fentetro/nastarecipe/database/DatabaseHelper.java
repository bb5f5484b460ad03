/*
 * Opens the db_recipe SQLite file at schema version 3 and, when the file is first created, runs
 * the recipe table's CREATE statement; each TableRecipe instance builds one to get its writable
 * database.
 */
package com.fentetro.nastarecipe.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final static String databaseName = "db_recipe";

    /**
     * creates instance of Database Helper
     *
     * @param context Context
     */
    public DatabaseHelper(Context context) {
        super(context, databaseName, null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(TableRecipe.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
