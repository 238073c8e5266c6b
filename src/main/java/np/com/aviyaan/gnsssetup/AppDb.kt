package np.com.aviyaan.gnsssetup

import android.content.SharedPreferences
import app.gnss.AppDatabaseHolder

/** The app's one database. */
val appDb: AppDatabase get() = AppDatabaseHolder.database

/** The default preferences. */
val appPreferences: SharedPreferences get() = getAppPreferences()
