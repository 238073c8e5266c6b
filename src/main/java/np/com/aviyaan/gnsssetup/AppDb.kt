package np.com.aviyaan.gnsssetup

import android.content.SharedPreferences
import app.gnss.AppDatabaseHolder

/** The app's one database, as the np screens name it. */
val appDb: AppDatabase get() = AppDatabaseHolder.database

/** The default preferences, as the np screens name them. */
val appPreferences: SharedPreferences get() = getAppPreferences()
