/*
 * Immutable pair of a signal-to-noise value and a timestamp with value equality: snr is compared
 * through Double.compare, so NaN equals NaN, and hashCode folds the same bit patterns, so equal
 * pairs hash alike.
 */
package app.gnss;

public final class SnrValue {

  public final double snr;
  public final long timestamp;


  public SnrValue(double snr, long timestamp) {
    this.snr = snr;
    this.timestamp = timestamp;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SnrValue)) return false;

    SnrValue other = (SnrValue) o;
    if (Double.compare(this.snr, other.snr) != 0) return false;
    if (timestamp != other.timestamp) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    long $snr = Double.doubleToLongBits(snr);
    long $timestamp = timestamp;
    int result = (int) ($snr ^ ($snr >>> 32));
    result = 31 * result + (int) ($timestamp ^ ($timestamp >>> 32));
    return result;
  }

  @Override
  public final String toString() {
    return "SnrValue(snr=" + snr +", timestamp=" + timestamp + ')';
  }
}
