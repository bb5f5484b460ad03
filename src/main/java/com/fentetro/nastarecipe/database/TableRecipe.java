/*
 * Stores recipes in one SQLite table and reads them back as ModelRecipe lists, each sorted by
 * name. Each getInstance call builds a new object that opens a writable database through
 * DatabaseHelper, and every public method closes that database before returning, so an instance
 * serves one call and callers fetch a new one per operation. Writes use INSERT OR REPLACE keyed on
 * _id inside a transaction, with a compiled statement bound column by column. Reads build a query,
 * hand the cursor to readCursor, then close the database.
 */
package com.fentetro.nastarecipe.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fentetro.nastarecipe.api.response.ModelRecipe;
import com.fentetro.nastarecipe.constant.Constants;
import com.fentetro.nastarecipe.utils.CursorUtils;

import java.util.ArrayList;

public class TableRecipe {
    public final static String COL_ID = "_id";
    public final static String COL_NAME = "name";
    public final static String COL_INGREDIENTS = "ingredients";
    public final static String COL_PREPARATION = "preparation";
    public final static String COL_TIME = "time";
    public final static String COL_COST = "cost";
    public final static String COL_DIFFICULTY = "difficulty";
    public final static String COL_IMAGE = "image";
    public final static String COL_AUTHOR = "author";
    public final static String COL_AIMER = "aimer";
    public final static String COL_TIMESTAMP = "time_stamp";

    /**
     * _id is INTEGER PRIMARY KEY, so it is the rowid: INSERT OR REPLACE matches on it and
     * executeInsert returns it. aimer is the 0/1 flag that the favorite queries select on, and
     * time_stamp gets the caller's time value for each write.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + Constants.TABLE_NAME +
            "(" +
            COL_ID + " INTEGER PRIMARY KEY, " +
            COL_NAME + " TEXT, " +
            COL_INGREDIENTS + " TEXT, " +
            COL_PREPARATION + " TEXT, " +
            COL_TIME + " TEXT, " +
            COL_COST + " TEXT, " +
            COL_DIFFICULTY + " TEXT, " +
            COL_IMAGE + " TEXT, " +
            COL_AUTHOR + " TEXT, " +
            COL_AIMER + " INTEGER, " +
            COL_TIMESTAMP + " INTEGER" +
            ")";

    /**
     * Opened in the constructor and closed by every public method, so it must not be used after
     * one call.
     */
    private SQLiteDatabase mSqLiteDatabase;

    private TableRecipe(Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        mSqLiteDatabase = databaseHelper.getWritableDatabase();
    }

    /**
     * Returns a new instance on every call, each opening its own writable database.
     */
    public static synchronized TableRecipe getInstance(Context context) {
        return new TableRecipe(context);
    }

    /**
     * This column order fixes the bind indexes in executeInsert: _id is 1, aimer is 10 and
     * time_stamp is 11.
     */
    private String getInsertQuery() {
        return "INSERT OR REPLACE INTO " + Constants.TABLE_NAME +
                "(" + COL_ID + ", " + COL_NAME + ", " + COL_INGREDIENTS + ", " + COL_PREPARATION +
                ", " + COL_TIME + ", " + COL_COST + ", " + COL_DIFFICULTY + ", " + COL_IMAGE +
                ", " + COL_AUTHOR + ", " + COL_AIMER + ", " + COL_TIMESTAMP + ")" +
                " VALUES" +
                " (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    private String getUpdateQuery() {
        // aimer is not bound. Because REPLACE deletes the old row, the stored aimer of the same
        // _id (?1) is read before that and written to the new one.
        return "INSERT OR REPLACE INTO " + Constants.TABLE_NAME +
                "(" + COL_ID + ", " + COL_NAME + ", " + COL_INGREDIENTS + ", " + COL_PREPARATION +
                ", " + COL_TIME + ", " + COL_COST + ", " + COL_DIFFICULTY + ", " + COL_IMAGE +
                ", " + COL_AUTHOR + ", " + COL_TIMESTAMP + ", " + COL_AIMER + ")" +
                " VALUES" +
                " (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, (SELECT " + COL_AIMER + " FROM " +
                Constants.TABLE_NAME + " WHERE " + COL_ID + " = ?1))";
    }

    public void insert(ArrayList<ModelRecipe> arrRecipes, long time) {
        String insertQuery = getInsertQuery();

        // One transaction wraps the whole batch; the statement is compiled once and its bindings
        // are overwritten for each recipe.
        mSqLiteDatabase.beginTransactionNonExclusive();
        try {
            SQLiteStatement insertStatement = mSqLiteDatabase.compileStatement(insertQuery);

            for (ModelRecipe modelRecipe : arrRecipes) {
                executeInsert(insertStatement, modelRecipe, time);
            }

            // Reached only if every row was written; an exception skips it, so endTransaction
            // rolls back the whole batch. Example: with three recipes where the second throws,
            // none is stored.
            mSqLiteDatabase.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            mSqLiteDatabase.endTransaction();

            mSqLiteDatabase.close();
        }
    }

    private long executeInsert(SQLiteStatement insertStatement, ModelRecipe modelRecipe, long
            timeStamp) {
        insertStatement.bindLong(1, modelRecipe.getId());
        // bindString rejects null, so a recipe with any null text field throws here and, in a
        // batch, cancels every row of it.
        insertStatement.bindString(2, modelRecipe.getName());
        insertStatement.bindString(3, modelRecipe.getIngredients());
        insertStatement.bindString(4, modelRecipe.getPreparation());
        insertStatement.bindString(5, modelRecipe.getTime());
        insertStatement.bindString(6, modelRecipe.getCost());
        insertStatement.bindString(7, modelRecipe.getDifficulty());
        insertStatement.bindString(8, modelRecipe.getImage());
        insertStatement.bindString(9, modelRecipe.getAuthor());
        insertStatement.bindLong(10, modelRecipe.getAimer());
        insertStatement.bindLong(11, timeStamp);

        // Returns the rowid of the written row, which equals the _id, or -1 if the insert did not
        // succeed.
        return insertStatement.executeInsert();
    }

    /**
     * This follows the same transaction and close rules as the batch insert, but it binds no
     * aimer: each recipe keeps the aimer stored under its _id.
     */
    public void update(ArrayList<ModelRecipe> arrRecipes, long time) {
        String insertQuery = getUpdateQuery();

        mSqLiteDatabase.beginTransactionNonExclusive();
        try {
            SQLiteStatement insertStatement = mSqLiteDatabase.compileStatement(insertQuery);

            for (ModelRecipe modelRecipe : arrRecipes) {
                executeUpdate(insertStatement, modelRecipe, time);
            }

            mSqLiteDatabase.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            mSqLiteDatabase.endTransaction();

            mSqLiteDatabase.close();
        }
    }

    /**
     * The time stamp goes at index 10 here, because getUpdateQuery binds no aimer.
     */
    private long executeUpdate(SQLiteStatement insertStatement, ModelRecipe modelRecipe, long
            timeStamp) {
        // The _id bound at 1 is also the ?1 in the subquery that carries over the stored aimer;
        // when no row has that _id yet, the subquery yields NULL and the new row gets a NULL
        // aimer.
        insertStatement.bindLong(1, modelRecipe.getId());
        insertStatement.bindString(2, modelRecipe.getName());
        insertStatement.bindString(3, modelRecipe.getIngredients());
        insertStatement.bindString(4, modelRecipe.getPreparation());
        insertStatement.bindString(5, modelRecipe.getTime());
        insertStatement.bindString(6, modelRecipe.getCost());
        insertStatement.bindString(7, modelRecipe.getDifficulty());
        insertStatement.bindString(8, modelRecipe.getImage());
        insertStatement.bindString(9, modelRecipe.getAuthor());
        insertStatement.bindLong(10, timeStamp);

        return insertStatement.executeInsert();
    }

    /**
     * Writes one recipe, including its own aimer, replacing any row with the same _id; returns
     * that _id, or -1 if the write threw.
     */
    public long insert(ModelRecipe modelRecipe, long time) {
        long result = -1;
        String insertQuery = getInsertQuery();
        mSqLiteDatabase.beginTransactionNonExclusive();
        try {
            SQLiteStatement insertStatement = mSqLiteDatabase.compileStatement(insertQuery);
            result = executeInsert(insertStatement, modelRecipe, time);
            mSqLiteDatabase.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            mSqLiteDatabase.endTransaction();
            mSqLiteDatabase.close();
        }
        return result;
    }

    public int getCount() {
        int iCount;
        String query = "SELECT COUNT(*) AS count FROM " + Constants.TABLE_NAME;
        Cursor cursor = mSqLiteDatabase.rawQuery(query, null);
        if (cursor != null && cursor.moveToFirst()) {
            // COUNT(*) always yields one row, so the else branch is taken only when rawQuery gives
            // a null cursor.
            iCount = cursor.getInt(cursor.getColumnIndex("count"));
            cursor.close();
        } else {
            iCount = 0;
        }
        mSqLiteDatabase.close();
        return iCount;
    }

    /**
     * Walks from before the first row to the end, mapping each row to a ModelRecipe, then closes
     * the cursor; a null cursor gives an empty list.
     */
    private ArrayList<ModelRecipe> readCursor(Cursor cursor) {
        ArrayList<ModelRecipe> arrRecipes = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ModelRecipe recipe = new ModelRecipe();
                recipe.setId(CursorUtils.getInt(cursor, COL_ID));
                recipe.setName(CursorUtils.getString(cursor, COL_NAME));
                recipe.setIngredients(CursorUtils.getString(cursor, COL_INGREDIENTS));
                recipe.setPreparation(CursorUtils.getString(cursor, COL_PREPARATION));
                recipe.setTime(CursorUtils.getString(cursor, COL_TIME));
                recipe.setCost(CursorUtils.getString(cursor, COL_COST));
                recipe.setDifficulty(CursorUtils.getString(cursor, COL_DIFFICULTY));
                recipe.setImage(CursorUtils.getString(cursor, COL_IMAGE));
                recipe.setAuthor(CursorUtils.getString(cursor, COL_AUTHOR));
                recipe.setAimer(CursorUtils.getInt(cursor, COL_AIMER));
                recipe.setTimeStamp(CursorUtils.getLong(cursor, COL_TIMESTAMP));
                arrRecipes.add(recipe);
            }
            cursor.close();
        }
        return arrRecipes;
    }

    public ArrayList<ModelRecipe> getRecipeList() {

        // Null columns and selection return every column of every row, ordered by name.
        Cursor cursor = mSqLiteDatabase.query(Constants.TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                COL_NAME);
        ArrayList<ModelRecipe> arrRecipes = readCursor(cursor);
        mSqLiteDatabase.close();

        return arrRecipes;
    }

    public ArrayList<ModelRecipe> getRecipeList(String query) {

        // The text is wrapped in % for a substring match, and SQLite's LIKE ignores ASCII case by
        // default; a % or _ inside the text acts as a wildcard. Example: "soup" becomes "%soup%"
        // and matches "Hessian Soup".
        String selection = COL_NAME + " LIKE ? ";
        String[] selectionArgs = new String[]{"%" + query + "%"};

        Cursor cursor = mSqLiteDatabase.query(Constants.TABLE_NAME,
                null,
                selection,
                selectionArgs,
                null,
                null,
                COL_NAME);
        ArrayList<ModelRecipe> arrRecipes = readCursor(cursor);
        mSqLiteDatabase.close();

        return arrRecipes;
    }

    public ArrayList<ModelRecipe> getRecipeFavoriteList() {

        // The argument is bound as text, but aimer's INTEGER affinity makes SQLite compare it as
        // the number 1, so only rows flagged 1 match.
        String selection = COL_AIMER + " = ? ";
        String[] selectionArgs = new String[]{"1"};

        Cursor cursor = mSqLiteDatabase.query(Constants.TABLE_NAME,
                null,
                selection,
                selectionArgs,
                null,
                null,
                COL_NAME);
        ArrayList<ModelRecipe> arrRecipes = readCursor(cursor);
        mSqLiteDatabase.close();

        return arrRecipes;
    }

    public ArrayList<ModelRecipe> getRecipeFavoriteList(String query) {

        // Combines the favorite flag with the same substring match as getRecipeList(String).
        String selection = COL_AIMER + " = ? and " + COL_NAME + " LIKE ? ";
        String[] selectionArgs = new String[]{"1", "%" + query + "%"};

        Cursor cursor = mSqLiteDatabase.query(Constants.TABLE_NAME,
                null,
                selection,
                selectionArgs,
                null,
                null,
                COL_NAME);
        ArrayList<ModelRecipe> arrRecipes = readCursor(cursor);
        mSqLiteDatabase.close();

        return arrRecipes;
    }

    public ArrayList<ModelRecipe> getNewRecipeList(int id) {

        // Keeps rows whose _id exceeds the given id, still sorted by name rather than _id.
        // Example: with ids 3, 7 and 9 and id 5, rows 7 and 9 come back.
        String selection = COL_ID + " > ? ";
        String[] selectionArgs = new String[]{String.valueOf(id)};

        Cursor cursor = mSqLiteDatabase.query(Constants.TABLE_NAME,
                null,
                selection,
                selectionArgs,
                null,
                null,
                COL_NAME);
        ArrayList<ModelRecipe> arrRecipes = readCursor(cursor);
        mSqLiteDatabase.close();

        return arrRecipes;
    }

    public ArrayList<ModelRecipe> getNewRecipeList(int id, String query) {

        // Same id test as getNewRecipeList(int), narrowed by the name substring.
        String selection = COL_ID + " > ? and " + COL_NAME + " LIKE ? ";
        String[] selectionArgs = new String[]{String.valueOf(id), "%" + query + "%"};

        Cursor cursor = mSqLiteDatabase.query(Constants.TABLE_NAME,
                null,
                selection,
                selectionArgs,
                null,
                null,
                COL_NAME);
        ArrayList<ModelRecipe> arrRecipes = readCursor(cursor);
        mSqLiteDatabase.close();

        return arrRecipes;
    }


    public int getLastId() {
        int iId = 0;

        Cursor cursor = mSqLiteDatabase.query(Constants.TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                null);
        // No ORDER BY is given, so this is the _id of whichever row the scan returns last; an
        // empty table gives 0.
        if (cursor != null && cursor.moveToLast()) {
            iId = CursorUtils.getInt(cursor, TableRecipe.COL_ID);
        }
        if (cursor != null) {
            cursor.close();
        }

        mSqLiteDatabase.close();

        return iId;
    }
}
