/*
 * Installs a prebuilt SQLite database from the app's assets and answers queries on its one table
 * of quotes. createDatabase has to run before any query method: it copies the asset to a fixed
 * path when no file exists there. Most methods open that file directly into a static handle shared
 * by all instances and close it before returning. getNextItemId and getPrevItemId instead use
 * SQLiteOpenHelper's own connection, which closeDataBase releases. The favourite flag is stored as
 * the text "1" or "0", and readers treat any value other than "0" as favourite.
 */
package com.belvetix.valentinedayquotes.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvetix.valentinedayquotes.interfaces.Extras;
import com.belvetix.valentinedayquotes.models.ItemDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * This absolute path is built from the package name, and every direct open, copy, existence
     * check and delete goes through DATABASE_PATH + DATABASE_NAME.
     */
    public static final String DATABASE_PATH = "/data/data/com.belvetix.valentinedayquotes/databases/";
    /**
     * Used both as the name of the asset that gets copied and as the name handed to
     * SQLiteOpenHelper.
     */
    public static final String DATABASE_NAME = "recipe.db";
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "valentine";
    public static final String _ID = "valentineid";
    public static final String DESCRIPTION = "valentinedesc";
    public static final String TITLE = "valentinetitle";
    public static final String ISFAVOURITE = "isfavourite";
    /**
     * Static handle shared by every instance; each query method reopens it and closes it before
     * returning.
     */
    private static SQLiteDatabase db;

    private Context mContext;

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    /**
     * Left empty because the table comes from the copied asset file, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }


    /**
     * create DB to android phone.
     */
    public void createDatabase() {

        boolean dbExist = checkDataBase();

        if (!dbExist) {
            // Opening through the helper first makes SQLiteOpenHelper create the databases folder,
            // so the FileOutputStream in copyDataBase can open its path. close then drops that
            // connection before the file is overwritten.
            getReadableDatabase();

            try {

                close();

                copyDataBase();

            } catch (IOException e) {

                // The checked IOException is wrapped in an unchecked Error, so callers need no
                // catch and a failed copy stops the caller instead of continuing without data.
                throw new Error("Error copying database");

            }

        }

    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        boolean checkDB = false;

        try {
            String myPath = DATABASE_PATH + DATABASE_NAME;
            File dbfile = new File(myPath);
            // Only the file's presence is checked; copyDataBase removes a copy that failed part way.
            checkDB = dbfile.exists();
        } catch (SQLiteException e) {
        }

        return checkDB;

    }

    /**
     * Copy the database from assets
     */
    public void copyDataBase() throws IOException {

        String outFileName = DATABASE_PATH + DATABASE_NAME;

        OutputStream myOutput = new FileOutputStream(outFileName);

        InputStream myInput = mContext.getAssets().open(DATABASE_NAME);

        // Copies in chunks of 1024 bytes until read returns 0 or -1. For example, a 2500-byte
        // asset is written as 1024, 1024 and then 452 bytes.
        byte[] buffer = new byte[1024];
        int length;
        try {
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
        } catch (IOException e) {
            myInput.close();
            myOutput.close();
            new File(outFileName).delete();
            // Rethrown after cleanup so createDatabase turns it into an Error.
            throw e;
        }

        myInput.close();
        myOutput.flush();
        myOutput.close();

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS beer_recipes");
        onCreate(db);
    }

    /**
     * Counts rows by loading the whole table into a cursor. Any failure, such as a missing file,
     * is printed and the method returns 0.
     */
    public int getCount() {
        int i = 0;
        try {
            db = SQLiteDatabase.openDatabase(
                    DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
            String Query = "SELECT * FROM " + TABLE_NAME;
            Cursor c = db.rawQuery(Query, null);
            i = c.getCount();
            c.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * After the file is deleted, the next createDatabase call finds no file and copies the asset
     * again.
     */
    public void db_delete() {
        File file = new File(DATABASE_PATH + DATABASE_NAME);
        if (file.exists()) {
            file.delete();
            System.out.println("delete database file.");
        }
    }

    /**
     * Open the database
     */
    public void openDatabase() throws SQLException {

        // Open the database
        String myPath = DATABASE_PATH + DATABASE_NAME;
        // Unlike the query methods, this leaves the connection open until closeDataBase. The query
        // methods assign the same static field.
        db = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE);

    }

    public synchronized void closeDataBase() throws SQLException {

        if (db != null) {
            db.close();
        }

        // Also closes the SQLiteOpenHelper connection that getNextItemId and getPrevItemId open
        // and leave open.
        super.close();
    }

    /**
     * Returns the whole table in cursor order, one ItemDetails per row. An empty table gives an
     * empty list.
     */
    public ArrayList<ItemDetails> getAllRecords() {

        String myPath = DATABASE_PATH + DATABASE_NAME;
        db = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE);
        String Query = "SELECT * FROM " + TABLE_NAME;
        Cursor c = db.rawQuery(Query, null);

        ArrayList<ItemDetails> arrModel = new ArrayList<ItemDetails>();

        if (c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    ItemDetails model = new ItemDetails();
                    model.setId(c.getString(c
                            .getColumnIndex(DataBaseHelper._ID)));
                    model.setTitle(c.getString(c
                            .getColumnIndex(DataBaseHelper.TITLE)));
                    model.setDescription(c.getString(c
                            .getColumnIndex(DataBaseHelper.DESCRIPTION)));
                    if (c.getString(c.getColumnIndex(DataBaseHelper.ISFAVOURITE)).equals("0")) {
                        model.setFavorite(false);
                    } else {
                        model.setFavorite(true);
                    }
                    arrModel.add(model);

                } while (c.moveToNext());
            }
        }
        c.close();
        db.close();
        return arrModel;

    }

    /**
     * Writes "1" or "0" into the row whose id matches; the id is bound as a query argument. If no
     * row matches, nothing changes.
     */
    public void updateFavourite(String id, Boolean favourite) {

        System.out.println("update id:" + id + "\t Val:" + favourite);
        db = SQLiteDatabase.openDatabase(  // for open connection
                DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues cv = new ContentValues();
        if (favourite)
            cv.put(ISFAVOURITE, "1");
        else
            cv.put(ISFAVOURITE, "0");
        db.update(TABLE_NAME, cv, _ID + " = ?", new String[]{id});
        db.close();
    }

    /**
     * Always returns a new ItemDetails. If no row matches, none of its fields are set here. If
     * several rows share the id, each pass of the loop overwrites the model, so the last row wins.
     */
    public ItemDetails getRecordUsingid(String pos) {
        ItemDetails model = new ItemDetails();

        String myPath = DATABASE_PATH + DATABASE_NAME;
        db = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE);

        Cursor c = db.query(TABLE_NAME, null, _ID + " = ?", new String[]{pos},
                null, null, null);
        if (c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    model.setId(c.getString(c
                            .getColumnIndex(DataBaseHelper._ID)));
                    model.setTitle(c.getString(c
                            .getColumnIndex(DataBaseHelper.TITLE)));
                    model.setDescription(c.getString(c
                            .getColumnIndex(DataBaseHelper.DESCRIPTION)));
                    if (c.getString(c.getColumnIndex(DataBaseHelper.ISFAVOURITE)).equals("0")) {
                        model.setFavorite(false);
                    } else {
                        model.setFavorite(true);
                    }

                } while (c.moveToNext());
            }
        }
        c.close();
        db.close();
        return model;
    }

    /**
     * Returns all items that are marked as favourite.
     */
    public ArrayList<ItemDetails> getAllFavouritesRecords() {

        String myPath = DATABASE_PATH + DATABASE_NAME;
        db = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE);

        // Matches the stored text "1", which is the value updateFavourite writes for a favourite.
        Cursor c = db.query(TABLE_NAME, null, ISFAVOURITE + " =? ",
                new String[]{"1"}, null, null, null);
        ArrayList<ItemDetails> arrModel = new ArrayList<ItemDetails>();
        if (c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    ItemDetails model = new ItemDetails();

                    model.setId(c.getString(c
                            .getColumnIndex(DataBaseHelper._ID)));
                    model.setTitle(c.getString(c
                            .getColumnIndex(DataBaseHelper.TITLE)));
                    model.setDescription(c.getString(c
                            .getColumnIndex(DataBaseHelper.DESCRIPTION)));
                    if (c.getString(c.getColumnIndex(DataBaseHelper.ISFAVOURITE)).equals("0")) {
                        model.setFavorite(false);
                    } else {
                        model.setFavorite(true);
                    }
                    arrModel.add(model);

                } while (c.moveToNext());
            }
        }
        c.close();
        db.close();
        return arrModel;
    }

    /**
     * Goes through the helper's own connection, as getPrevItemId does. Sorted ascending so the
     * first row is the smallest id above currentId. Returns 0 when there is none, so callers treat
     * 0 as the end of the list.
     */
    public int getNextItemId(int selection, int currentId) {
        int next_id = 0;
        String selectQuery = "SELECT valentineid FROM valentine WHERE valentineid > "
                + String.valueOf(currentId) + " order by valentineid";
        // Any selection other than FAVOURITE_LIST walks the whole table. Example with ids 3, 5 and
        // 8 where only 3 and 8 are favourites: currentId 3 gives 5 in the full list but 8 in the
        // favourite list.
        if (selection == Extras.FAVOURITE_LIST) {
            selectQuery = "SELECT valentineid FROM valentine where isfavourite = 1 and valentineid > "
                    + String.valueOf(currentId) + " order by valentineid";
        }
        System.out.println("cId:" + currentId + "\t Sid:" + selectQuery);
        // This helper-owned connection is not closed here; it stays open until closeDataBase.
        Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst(); // move on the first position
            // The id is read as text and parsed to int, while ItemDetails keeps ids as strings.
            next_id = Integer.parseInt(cursor.getString(cursor
                    .getColumnIndex(_ID)));
        }
        cursor.close();

        return next_id;
    }

    public int getPrevItemId(int selection, int currentId) {
        int prev_id = 0;
        // Sorted descending so the first row is the nearest smaller id; for example, ids 3, 5 and
        // 8 with currentId 8 give 5.
        String selectQuery = "SELECT valentineid FROM valentine where valentineid < "
                + String.valueOf(currentId) + " order by valentineid desc";
        // Applies the same favourite filter as getNextItemId, so stepping backwards skips ids that
        // are not favourites.
        if (selection == Extras.FAVOURITE_LIST) {
            selectQuery = "SELECT valentineid FROM valentine where isfavourite = 1 and valentineid < "
                    + String.valueOf(currentId) + " order by valentineid desc";
        }
        Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            prev_id = Integer.parseInt(cursor.getString(cursor
                    .getColumnIndex(_ID)));
        }
        cursor.close();
        return prev_id;
    }

}
