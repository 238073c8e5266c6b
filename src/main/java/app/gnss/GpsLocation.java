/*
 * Holds one position fix with public, mutable fields and gives it value semantics. equals compares
 * every field, and compares doubles through Double.compare, so NaN equals NaN while 0.0 and -0.0
 * differ. hashCode folds the same double bit patterns, so equal objects hash alike. An instrument
 * height slot is fixed at 0.0 in all three methods.
 */
package app.gnss;

import np.com.aviyaan.gnsssetup.NmeaFixQuality;

public final class GpsLocation {

  public double latitude;
  public double longitude;
  public double elevation;
  public long time;
  public long startTime;
  public double speed;
  public NmeaFixQuality fix;

  public double hzAccuracy;
  public double vAccuracy;

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof GpsLocation)) return false;

    GpsLocation other = (GpsLocation) o;
    if (Double.compare(this.latitude, other.latitude) != 0) return false;
    if (Double.compare(longitude, other.longitude) != 0) return false;
    if (Double.compare(elevation, other.elevation) != 0) return false;
    if (time != other.time) return false;
    if (startTime != other.startTime) return false;
    if (Double.compare(speed, other.speed) != 0) return false;
    // The fix is compared by reference, so two locations are equal only if they share the same fix
    // instance or both hold null.
    if (fix != other.fix) return false;
    // the instrument height is always 0.0
    if (Double.compare(0.0, 0.0) != 0) return false;
    if (Double.compare(hzAccuracy, other.hzAccuracy) != 0) return false;
    return Double.compare(vAccuracy, other.vAccuracy) == 0;
  }

  @Override
  public final int hashCode() {
    long $latitude = Double.doubleToLongBits(latitude);
    long $longitude = Double.doubleToLongBits(longitude);
    long $elevation = Double.doubleToLongBits(elevation);
    long $time = time;
    long $startTime = startTime;
    long $speed = Double.doubleToLongBits(speed);
    long $instrumentHt = Double.doubleToLongBits(0.0);
    long $hzAccuracy = Double.doubleToLongBits(hzAccuracy);
    long $vAccuracy = Double.doubleToLongBits(vAccuracy);
    // Each long is folded to an int by XOR of its high and low halves; for a time of 0x100000001
    // that gives 0x100000000, which casts to 0.
    int result = (int) ($latitude ^ ($latitude >>> 32));
    result = 31 * result + (int) ($longitude ^ ($longitude >>> 32));
    result = 31 * result + (int) ($elevation ^ ($elevation >>> 32));
    result = 31 * result + (int) ($time ^ ($time >>> 32));
    result = 31 * result + (int) ($startTime ^ ($startTime >>> 32));
    result = 31 * result + (int) ($speed ^ ($speed >>> 32));
    result = 31 * result + (fix == null ? 0 : fix.hashCode());
    // doubleToLongBits(0.0) is 0, so this step only multiplies the running result by 31.
    result = 31 * result + (int) ($instrumentHt ^ ($instrumentHt >>> 32));
    result = 31 * result + (int) ($hzAccuracy ^ ($hzAccuracy >>> 32));
    result = 31 * result + (int) ($vAccuracy ^ ($vAccuracy >>> 32));
    return result;
  }

  @Override
  public final String toString() {
    return "GpsLocation(latitude=" + latitude + ", longitude=" + longitude + ", elevation=" + elevation
        + ", time=" + time + ", startTime=" + startTime + ", speed=" + speed + ", fix=" + fix
        + ", instrumentHt=0.0, hzAccuracy=" + hzAccuracy + ", vAccuracy=" + vAccuracy + ")";
  }
}
