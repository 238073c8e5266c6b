/*
 * Constructing an Updater immediately starts an update check: AppUpdater reads a JSON update
 * descriptor from the address held in the field and shows a dialog the user cannot cancel.
 */
package np.com.aviyaan.gnsssetup;

import android.content.Context;

import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

public class Updater {

    String UpdateUrl  = "https://updates.example/Apps/GnssSetup/update.json";


    public Updater(Context ctx){
        new AppUpdater(ctx)
                .setUpdateFrom(UpdateFrom.JSON)
                .setUpdateJSON(getUpdateUrl())
                .setCancelable(false)
                .setButtonDoNotShowAgain(null)
                .start();
    }



    String getUpdateUrl() {
        return UpdateUrl;
    }
}
