/*
 * Opens the app's Room database, stored in the file appSettings.db, once during class
 * initialization and shares it through a static field.
 */
package app.gnss;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import np.com.aviyaan.gnsssetup.App;
import np.com.aviyaan.gnsssetup.AppDatabase;

public abstract class AppDatabaseHolder {
    public static final AppDatabase database;



    static {
        // App.context is read only once here, so it must already be set when this class is first
        // used.
        Context context = App.context;
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(
                context,
                AppDatabase.class,
                "appSettings.db"
        );
        database = builder.allowMainThreadQueries().build();
    }

}
