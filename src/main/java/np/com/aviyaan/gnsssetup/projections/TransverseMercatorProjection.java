/*
 * Projects latitude and longitude onto a Transverse Mercator grid and back, using one Ellipsoid
 * plus a central meridian, scale factor and false offsets held in the instance. LatLngToXY
 * converts degrees to radians, runs the series in MapLatLonToXY, then scales and offsets the
 * result. XYToLatLon removes the offsets and scale before MapXYToLatLon, which starts from the
 * footpoint latitude. ArcLengthOfMeridian and FootpointLatitude are inverse series in the same n =
 * (a-b)/(a+b). UTM and MUTM are factories that differ in ellipsoid and scale factor.
 */
package np.com.aviyaan.gnsssetup.projections;

public class TransverseMercatorProjection {
    /**
     * Truncated value of pi used by DegToRad and RadToDeg in place of Math.PI.
     */
    final static double pi = 3.14159265358979; // PI
    /**
     * Supplies a and b, which every series method reads on each call.
     */
    Ellipsoid ellipsoid;
    /**
     * Central scale factor k0 that multiplies both raw series outputs; CentralMeridian is held in
     * degrees.
     */
    public double ScaleFactor;
    public double CentralMeridian;
    public double FalseEasting = 500000.0;
    /**
     * Added to the northing only when the scaled northing comes out negative, so points north of
     * the equator keep their raw value.
     */
    public double FalseNorthing = 10000000.0;

    public TransverseMercatorProjection(Ellipsoid ell, double CentralMeridian, double scale_factor) {
        ellipsoid = ell;
        ScaleFactor = scale_factor;
        this.CentralMeridian = CentralMeridian;
    }

    public TransverseMercatorProjection(Ellipsoid ell, double CentralMeridian, double scale_factor, double falseNorthing, double falseEasting) {
        ellipsoid = ell;
        ScaleFactor = scale_factor;
        FalseNorthing = falseNorthing;
        FalseEasting = falseEasting;
        this.CentralMeridian = CentralMeridian;
    }

    public static int UtmZone(double lon_d) {
        // Six-degree zones counted from 180 W: for longitude 85.3, 265.3 / 6 = 44.2, floored to
        // 44, plus 1 gives zone 45.
        return (int) (Math.floor(((lon_d + 180.0) / 6.0)) + 1.0);
    }

    public static TransverseMercatorProjection UTM(int zone) {
        // WGS84 with k0 0.9996 and the default false easting of 500000 and false northing of
        // 10000000.
        return new TransverseMercatorProjection(Ellipsoid.WGS84(), UTMCentralMeridian(zone), 0.9996);
    }

    public static TransverseMercatorProjection MUTM(double CM) {
        // Everest 1830 with k0 0.9999 and a caller-chosen central meridian in degrees, keeping the
        // default false offsets.
        return new TransverseMercatorProjection(Ellipsoid.Everest1830(), CM, 0.9999);
    }

    private static double Pow(double num, double exp) {
        return Math.pow(num, exp);
    }

    private static double Sin(double num) {
        return Math.sin(num);
    }

    private static double Cos(double num) {
        return Math.cos(num);
    }

    private static double Tan(double num) {
        return Math.tan(num);
    }

    private static double Sqrt(double num) {
        return Math.sqrt(num);
    }

    //Converts Latitude, longitude to UTM XY Coordinate
    public Vector2D LatLngToXY(LatLng ll) {

        // All three angles go in as radians; the result is raw easting and northing in metres
        // before scaling.
        double[] EN = MapLatLonToXY(DegToRad(ll.latitude), DegToRad(ll.longitude),
                DegToRad(CentralMeridian));

        // Scale is applied before the offset, so the inverse must subtract the offset first and
        // only then divide by ScaleFactor.
        EN[0] = (EN[0] * ScaleFactor) + FalseEasting;
        EN[1] = (EN[1] * ScaleFactor);
        if (EN[1] < 0) {
            EN[1] = EN[1] + FalseNorthing;
        }
        return new Vector2D(EN[0], EN[1]);
    }

    public LatLng XYToLatLon(Vector2D pt) {
        double x = pt.getX();
        double y = pt.getY();

        // Reverses LatLngToXY in the opposite order: remove the offsets here, then unscale in the
        // call below.
        x -= FalseEasting;
        if (y < FalseNorthing) {
            y -= FalseNorthing;
        }

        double[] LatLon = MapXYToLatLon(x / ScaleFactor, y / ScaleFactor,
                DegToRad(CentralMeridian));
        return new LatLng(RadToDeg(LatLon[0]), RadToDeg(LatLon[1]));
    }

    /**
     * Returns the meridian distance from the equator to latitude phi (radians) as a series in n,
     * truncated at n^5 and sin(8 phi). A phi of 0 gives 0, and a negative phi gives a negative
     * distance.
     */
    private double ArcLengthOfMeridian(double phi) {
        // Precalculate n
        double n = (ellipsoid.a - ellipsoid.b)
                / (ellipsoid.a + ellipsoid.b);
        // Precalculate alpha
        double alpha = ((ellipsoid.a + ellipsoid.b) / 2.0)
                * (1.0 + Pow(n, 2.0) / 4.0 + Pow(n, 4.0) / 64.0);
        // Precalculate beta
        double beta = (-3.0 * n / 2.0) + (9.0 * Pow(n, 3.0) / 16.0)
                + (-3.0 * Pow(n, 5.0) / 32.0);
        // Precalculate gamma
        double gamma = (15.0 * Pow(n, 2.0) / 16.0)
                + (-15.0 * Pow(n, 4.0) / 32.0);
        // Precalculate delta
        double delta = (-35.0 * Pow(n, 3.0) / 48.0)
                + (105.0 * Pow(n, 5.0) / 256.0);
        // Precalculate epsilon
        double epsilon = (315.0 * Pow(n, 4.0) / 512.0);
        // Now calculate the sum of the series
        return alpha
                * (phi + (beta * Sin(2.0 * phi)) + (gamma * Sin(4.0 * phi))
                + (delta * Sin(6.0 * phi)) + (epsilon * Sin(8.0 * phi)));
    }

    /**
     * Inverse of ArcLengthOfMeridian. Dividing y by the same alpha gives a rectifying latitude,
     * and the series corrects it to the latitude, in radians, whose meridian arc equals y.
     */
    private double FootpointLatitude(double y) {
        // Precalculate n
        double n = (ellipsoid.a - ellipsoid.b)
                / (ellipsoid.a + ellipsoid.b);
        // Precalculate alpha_
        // (Same as alpha in ArcLengthOfMeridian)
        double alpha_ = ((ellipsoid.a + ellipsoid.b) / 2.0)
                * (1.0 + Pow(n, 2.0) / 4.0 + Pow(n, 4.0) / 64.0);
        // Precalculate y_
        double y_ = y / alpha_;
        // Precalculate beta_
        double beta_ = (3.0 * n / 2.0) + (-27.0 * Pow(n, 3.0) / 32.0)
                + (269.0 * Pow(n, 5.0) / 512.0);
        // Precalculate gamma_
        double gamma_ = (21.0 * Pow(n, 2.0) / 16.0)
                + (-55.0 * Pow(n, 4.0) / 32.0);
        // Precalculate delta_
        double delta_ = (151.0 * Pow(n, 3.0) / 96.0)
                + (-417.0 * Pow(n, 5.0) / 128.0);
        // Precalculate epsilon_
        double epsilon_ = (1097.0 * Pow(n, 4.0) / 512.0);
        // Now calculate the sum of the series
        return (y_ + (beta_ * Sin(2.0 * y_)) + (gamma_ * Sin(4.0 * y_))
                + (delta_ * Sin(6.0 * y_)) + (epsilon_ * Sin(8.0 * y_)));
    }

    /**
     * phi, lambda and lambda0 are in radians. Odd powers of l build the easting and even powers
     * build the northing, so on the central meridian (l = 0) the easting is 0 and the northing
     * equals ArcLengthOfMeridian(phi).
     */
    private double[] MapLatLonToXY(double phi, double lambda, double lambda0) {
        // Precalculate ep2
        double ep2 = (Pow(ellipsoid.a, 2.0) - Pow(ellipsoid.b, 2.0))
                / Pow(ellipsoid.b, 2.0);
        // Precalculate nu2
        double nu2 = ep2 * Pow(Cos(phi), 2.0);
        // Precalculate N
        double N = Pow(ellipsoid.a, 2.0)
                / (ellipsoid.b * Sqrt(1 + nu2));
        // Precalculate t
        double t = Tan(phi);
        // t2 (tan squared) feeds every higher-order coefficient below.
        double t2 = t * t;
        // Precalculate l
        double l = lambda - lambda0;
        // Precalculate coefficients for l**n in the equations below
        // so a normal human being can read the expressions for easting
        // and northing
        // -- l**1 and l**2 have coefficients of 1.0
        double l3coef = 1.0 - t2 + nu2;
        double l4coef = 5.0 - t2 + 9 * nu2 + 4.0 * (nu2 * nu2);
        double l5coef = 5.0 - 18.0 * t2 + (t2 * t2) + 14.0 * nu2
                - 58.0 * t2 * nu2;
        double l6coef = 61.0 - 58.0 * t2 + (t2 * t2) + 270.0 * nu2
                - 330.0 * t2 * nu2;
        double l7coef = 61.0 - 479.0 * t2 + 179.0 * (t2 * t2) - (t2 * t2 * t2);
        double l8coef = 1385.0 - 3111.0 * t2 + 543.0 * (t2 * t2) - (t2 * t2 * t2);
        // Calculate easting (x)
        double[] result = new double[2];
        // The easting terms use l, l^3, l^5 and l^7 with factorial denominators 1, 6, 120 and
        // 5040.
        result[0] = N
                * Cos(phi)
                * l
                + (N / 6.0 * Pow(Cos(phi), 3.0)
                * l3coef * Pow(l, 3.0))
                + (N / 120.0 * Pow(Cos(phi), 5.0)
                * l5coef * Pow(l, 5.0))
                + (N / 5040.0 * Pow(Cos(phi), 7.0)
                * l7coef * Pow(l, 7.0));
        // Calculate northing (y)
        result[1] = ArcLengthOfMeridian(phi)
                + (t / 2.0 * N * Pow(Cos(phi), 2.0) * Pow(l, 2.0))
                + (t / 24.0 * N * Pow(Cos(phi), 4.0)
                * l4coef * Pow(l, 4.0))
                + (t / 720.0 * N * Pow(Cos(phi), 6.0)
                * l6coef * Pow(l, 6.0))
                + (t / 40320.0 * N * Pow(Cos(phi), 8.0)
                * l8coef * Pow(l, 8.0));
        // Index 0 is the easting and index 1 the northing, both unscaled and without false
        // offsets.
        return result;
    }

    /**
     * x and y are unscaled metres measured from the central meridian and the equator, and lambda0
     * is in radians. Returns {lat, lon} in radians.
     */
    private double[] MapXYToLatLon(double x, double y, double lambda0) {
        // Get the value of phif, the footpoint latitude.
        double phif = FootpointLatitude(y);
        // Precalculate ep2
        double ep2 = (Pow(ellipsoid.a, 2.0) - Pow(ellipsoid.b,
                2.0))
                / Pow(ellipsoid.b, 2.0);
        // Precalculate cos (phif)
        double cf = Cos(phif);
        // Precalculate nuf2
        double nuf2 = ep2 * Pow(cf, 2.0);
        // Precalculate Nf and initialize Nfpow
        double Nf = Pow(ellipsoid.a, 2.0) / (ellipsoid.b * Sqrt(1 + nuf2));
        // Nfpow starts at Nf and is multiplied by Nf before each following coefficient, so xkfrac
        // divides by Nf^k; reordering these lines shifts every power.
        double Nfpow = Nf;
        // Precalculate tf
        double tf = Tan(phif);
        double tf2 = tf * tf;
        double tf4 = tf2 * tf2;
        // Precalculate fractional coefficients for x**n in the equations
        // below to simplify the expressions for latitude and longitude.
        double x1frac = 1.0 / (Nfpow * cf);
        Nfpow *= Nf;
        double x2frac = tf / (2.0 * Nfpow);
        Nfpow *= Nf;
        double x3frac = 1.0 / (6.0 * Nfpow * cf);
        Nfpow *= Nf;
        double x4frac = tf / (24.0 * Nfpow);
        Nfpow *= Nf;
        double x5frac = 1.0 / (120.0 * Nfpow * cf);
        Nfpow *= Nf;
        double x6frac = tf / (720.0 * Nfpow);
        Nfpow *= Nf;
        double x7frac = 1.0 / (5040.0 * Nfpow * cf);
        Nfpow *= Nf;
        double x8frac = tf / (40320.0 * Nfpow);
        // Precalculate polynomial coefficients for x**n.
        // -- x**1 does not have a polynomial coefficient.
        double x2poly = -1.0 - nuf2;
        double x3poly = -1.0 - 2.0 * tf2 - nuf2;
        double x4poly = 5.0 + 3.0 * tf2 + 6.0 * nuf2 - 6.0 * tf2 * nuf2
                - 3.0 * (nuf2 * nuf2) - 9.0 * tf2 * (nuf2 * nuf2);
        double x5poly = 5.0 + 28.0 * tf2 + 24.0 * tf4 + 6.0 * nuf2 + 8.0 * tf2 * nuf2;
        double x6poly = -61.0 - 90.0 * tf2 - 45.0 * tf4 - 107.0 * nuf2
                + 162.0 * tf2 * nuf2;
        double x7poly = -61.0 - 662.0 * tf2 - 1320.0 * tf4 - 720.0 * (tf4 * tf2);
        double x8poly = 1385.0 + 3633.0 * tf2 + 4095.0 * tf4 + 1575 * (tf4 * tf2);
        // Calculate latitude
        double lat = phif + x2frac * x2poly * (x * x) + x4frac * x4poly * Pow(x, 4.0) + x6frac
                * x6poly * Pow(x, 6.0) + x8frac * x8poly * Pow(x, 8.0);
        // Calculate longitude
        double lon = lambda0 + x1frac * x + x3frac * x3poly * Pow(x, 3.0)
                + x5frac * x5poly * Pow(x, 5.0) + x7frac * x7poly * Pow(x, 7.0);
        // Latitude uses even powers of x and longitude uses odd powers, so x = 0 returns the
        // footpoint latitude and lambda0 unchanged.
        double[] res = {lat, lon};
        return res;
    }

    private static double DegToRad(double deg) {
        // Degrees to radians through the class constant pi, so 180 becomes pi.
        return (deg / 180.0 * pi);
    }

    private static double RadToDeg(double rad) {
        return (rad / pi * 180.0);
    }

    public static double UTMCentralMeridian(int zone) {
        // Gives each zone's centre: zone 45 gives 45 * 6 - 183 = 87 degrees, and zone 1 gives
        // -177.
        return (zone * 6) - 183;
    }
}
