/*
 * Stores the fake-call entries in one SQLite table in fakecall.db, at version 1. addEntry writes a
 * RowItems as one row, loadAll reads every row back into RowItems ordered by the autoincrement id,
 * and deleteEntry removes rows whose number and name both match. Each call fetches the database
 * from the helper, which opens it when needed; Main2Activity closes the helper in its onDestroy.
 */
package tools.soft.fakevideoscreencall.Fake_VideoCall.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Keeps the fake-call entries. The column names name and number double as the intent extra keys
 * for an entry's name and number.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    public static final String name = "name";
    public static final String number = "number";
    private static final String TABLE = "entries";

    public DatabaseHandler(Context context) {
        super(context, "fakecall.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; the autoincrement id is what gives
        // loadAll its saved order.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + name + " TEXT, "
                + number + " TEXT, path TEXT, videoPath TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addEntry(RowItems item) {
        ContentValues values = new ContentValues();
        values.put(name, item.getName());
        values.put(number, item.getNumber());
        values.put("path", item.getPath());
        values.put("videoPath", item.getVideoPath());
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Every entry, in the order saved.
     */
    public ArrayList<RowItems> loadAll() {
        ArrayList<RowItems> items = new ArrayList<RowItems>();
        // The column order here fixes the indexes 0 to 3 read below, and it matches the argument
        // order of the RowItems constructor.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{name, number, "path", "videoPath"},
                null, null, null, null, "id");
        while (cursor.moveToNext()) {
            items.add(new RowItems(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return items;
    }

    public void deleteEntry(String entryNumber, String entryName) {
        // Both values must match, so Ann with 555-0101 and Ann with 555-0102 are told apart; every
        // row matching both is removed.
        getWritableDatabase().delete(TABLE, number + "=? AND " + name + "=?", new String[]{entryNumber, entryName});
    }
}
