package app.gnss;

import np.com.aviyaan.gnsssetup.GnssStatus;

/**
 * All methods return void, so implementations report failure only through exceptions.
 */
public interface SessionController {

    void close();

    void flush();

    void reset();

    void setSession(GnssStatus session);

    void setKeys(GnssSettings keys);

    void start();

    void stop();
}
