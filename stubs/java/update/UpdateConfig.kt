// Stand-in for the update-check library (not served here): the settings GnssActivity gives Checker.
package update

import android.app.Activity
import app.gnss.util.StateHolder

class UpdateConfig {
    var activity: Activity? = null
    var stateHolder: StateHolder? = null
    var style = 0
    var interval = 1
    var mode = 0
    var flags = 0
    var autoCheck = false
    var iconRes = 0
    var titleText = ""
    var messageText = ""
    var positiveText = ""
    var negativeText = ""
    var checkerText = ""
    var url = ""
    var forceFlag = false
    var listener: Any? = null
}
