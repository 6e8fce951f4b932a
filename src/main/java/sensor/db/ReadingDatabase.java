/*
 * Stores sensor readings in a single SQLite table named reading, in a database named thermo.
 * insertReading writes one row per Reading, getLastTimestamp reports the newest stored time, and
 * hasEnoughReadings checks whether the past year holds enough distinct hours of data. Write-ahead
 * logging is turned on each time a writable connection opens.
 */
package sensor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.midezo.checker.db.Reading;
import com.midezo.checker.util.DateUtils;

import java.text.SimpleDateFormat;

public class ReadingDatabase extends SQLiteOpenHelper {
    public ReadingDatabase(Context context) {
        super(context, "thermo", null, 1);
    }

    public boolean hasEnoughReadings() {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String oneYearAgo = dateFormat.format(DateUtils.getDateOneYearAgo());
            // tstamp is in milliseconds and is divided by 1000 for SQLite's unixepoch. Readings
            // are grouped into calendar-hour buckets, and rows at -50 or below are left out. The
            // yyyy-MM-dd cutoff compares correctly as text because that format sorts in date
            // order.
            Cursor cursor = getWritableDatabase().rawQuery("SELECT COUNT(*) as cnt FROM (SELECT date(tstamp/ 1000, 'unixepoch') as date_, strftime('%H', tstamp/1000, 'unixepoch') as hour_, * FROM reading WHERE temperature > -50  AND date_ > \""+oneYearAgo+"\" GROUP BY date_, hour_)", null);
            if (!cursor.moveToFirst()) {
                return false;
            }
            int hourCount = cursor.getInt(cursor.getColumnIndex("cnt"));
            cursor.close();
            // More than 4 buckets means at least 5 distinct hours; for example, readings at 10:05
            // and 10:40 on the same day count as one hour.
            if (hourCount > 4) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE reading(id INTEGER PRIMARY KEY,tstamp INTEGER,lat REAL,lon REAL,temperature INTEGER,humidity INTEGER, pressure INTEGER)");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Write-ahead logging is requested only on writable connections; read-only opens skip it.
        if (!db.isReadOnly()) {
            db.enableWriteAheadLogging();
        }
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("CREATE TABLE reading(id INTEGER PRIMARY KEY,tstamp INTEGER,lat REAL,lon REAL,temperature INTEGER,humidity INTEGER, pressure INTEGER)");
    }

    public void insertReading(Reading reading) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("tstamp", reading.getTstamp());
        contentValues.put("lat", reading.getLat());
        contentValues.put("lon", reading.getLon());
        contentValues.put("temperature", reading.getTemperature());
        contentValues.put("humidity", reading.getHumidity());
        // The cast to int matches the INTEGER column and drops any fractional part of the
        // pressure.
        contentValues.put("pressure", (int) reading.getPressure());
        writableDatabase.insert("reading", null, contentValues);
    }

    /**
     * Returns the newest tstamp, or Integer.MIN_VALUE when the table is empty or the query fails.
     */
    public synchronized long getLastTimestamp() {
        long lastTimestamp = Integer.MIN_VALUE;
        try {
            Cursor cursor = getWritableDatabase().rawQuery("SELECT tstamp FROM reading ORDER BY tstamp DESC LIMIT 1", null);
            if (cursor.moveToFirst()) {
                lastTimestamp = cursor.getLong(cursor.getColumnIndex("tstamp"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastTimestamp;
    }
}
