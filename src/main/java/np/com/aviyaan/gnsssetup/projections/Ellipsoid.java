/*
 * Holds an ellipsoid's two semi-axes and converts between geodetic degrees and Earth-centred
 * Cartesian (ECEF) coordinates on it. The factories build fixed axis pairs. The eccentricity
 * helpers derive shape constants from a and b on every call, and both the forward and inverse
 * conversions read those helpers. Because a and b are public and mutable, changing them after
 * construction changes every later result.
 */
package np.com.aviyaan.gnsssetup.projections;

/**
 * Reference Ellipsoid Models
 */
public class Ellipsoid {
    /**
     * Semi-major (equatorial) axis in metres; b is the semi-minor (polar) axis, and with b greater
     * than a the eccentricity square roots return NaN.
     */
    public double a;
    public double b;

    public Ellipsoid(double _a, double _b) {
        a = _a;
        b = _b;
    }

    /**
     * WGS84
     */
    public static Ellipsoid WGS84() {
        return new Ellipsoid(6378137.0, 6356752.31400);
    }

    /**
     * Everest 1830
     */
    public static Ellipsoid Everest1830() {
        return new Ellipsoid(6377276.345, 6356075.41300);
    }

    /**
     * Ellipsoid Flattening
     */
    public double f() {
        // For WGS84, (6378137 - 6356752.314) / 6378137 gives about 0.0033528.
        return (a - b) / a;
    }

    /**
     * first eccentricity
     */
    private double firstEccentricity() {
        // Returns e, not e squared, so callers square it again with Math.pow.
        return Math.sqrt(((a * a) - (b * b)) / (a * a));
    }

    /**
     * second eccentricity
     */
    private double secondEccentricity() {
        return Math.sqrt(((a * a) - (b * b)) / (b * b));
    }

    /**
     * Converts Latitude Longitude and ellipsoidal height to ECEF coordinate
     */
    public Vector3D ToEcefCoordinate(LatLng coord, double Ht) {
        double phi, tau, e, v;
        phi = coord.latitude * Math.PI / 180;
        tau = coord.longitude * Math.PI / 180;

        e = firstEccentricity();
        // v is the prime-vertical radius of curvature; at the equator sin(phi) is 0, so v equals
        // a.
        v = a / Math.sqrt((1 - (Math.pow(e, 2) * Math.pow(Math.sin(phi), 2))));
        double x, y, z;
        x = (v + Ht) * Math.cos(phi) * Math.cos(tau);
        y = (v + Ht) * Math.cos(phi) * Math.sin(tau);
        // b squared over a squared equals 1 - e squared, which shortens the polar component
        // relative to x and y.
        z = (v * (Math.pow(b, 2) / Math.pow(a, 2)) + Ht) * Math.sin(phi);
        return new Vector3D(x, y, z);
    }

    /**
     * Converts Latitude Longitude to ECEF coordinate
     */
    public Vector3D ToEcefCoordinate(LatLng coord) {
        double phi, tau, e, v;

        phi = coord.latitude * Math.PI / 180;
        tau = coord.longitude * Math.PI / 180;
        e = firstEccentricity();

        v = a / Math.sqrt((1 - (Math.pow(e, 2) * Math.pow(Math.sin(phi), 2))));
        double x, y, z;
        // Same as the overload that takes a height, with Ht fixed at zero.
        x = v * Math.cos(phi) * Math.cos(tau);
        y = v * Math.cos(phi) * Math.sin(tau);
        z = v * (Math.pow(b, 2) / Math.pow(a, 2)) * Math.sin(phi);
        return new Vector3D(x, y, z);
    }

    /**
     * Converts ecef to latitude longitude and height
     */
    public LatLngHt ToLatLngHt(Vector3D ecef) {
        double phi, tau, N, p, theta, e, e1;
        p = Math.sqrt(Math.pow(ecef.getX(), 2) + Math.pow(ecef.getY(), 2));
        // A single non-iterative pass: theta is a parametric-latitude estimate, and phi below is
        // computed once from it with both eccentricities.
        theta = Math.atan((ecef.getZ() * a) / (p * b));
        tau = Math.atan2(ecef.getY(), ecef.getX());
        e1 = secondEccentricity();
        e = firstEccentricity();
        phi = Math.atan((ecef.getZ() + (Math.pow(e1, 2) * b * Math.pow(Math.sin(theta), 3))) / (p - (Math.pow(e, 2) * a * Math.pow((Math.cos(theta)), 3))));
        double coslat = Math.cos(phi);
        N = a / Math.sqrt(1 - (Math.pow(e, 2) * Math.pow(Math.sin(phi), 2)));
        // Height is p / cos(phi) minus the prime-vertical radius N at the computed latitude.
        double h = (p / coslat) - N;
        return new LatLngHt(phi * 180 / Math.PI, tau * 180 / Math.PI, h);
    }

    /**
     * Converts ECEF to latitude longitude
     */
    public LatLng ToLatLng(Vector3D ecef) {
        double phi, tau, N, p, theta, e, e_1;
        p = Math.sqrt(Math.pow(ecef.getX(), 2) + Math.pow(ecef.getY(), 2));
        theta = Math.atan((ecef.getZ() * a) / (p * b));
        tau = Math.atan2(ecef.getY(), ecef.getX());
        e_1 = secondEccentricity();
        e = firstEccentricity();
        // Same latitude and longitude steps as ToLatLngHt, without the radius and height step.
        phi = Math.atan((ecef.getZ() + (Math.pow(e_1, 2) * b * Math.pow(Math.sin(theta), 3))) / (p - (Math.pow(e, 2) * a * Math.pow((Math.cos(theta)), 3))));
        return new LatLng(phi * 180 / Math.PI, tau * 180 / Math.PI);
    }
}
