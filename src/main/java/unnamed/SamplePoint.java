package unnamed;

/**
 * A sample of an image seen from a viewpoint: the direction it lies in (latitude and longitude, radians),
 * its distance, and its colour (packed RGB).
 */
public class SamplePoint {

    /**
     * All fields are final, so a sample never changes after construction.
     */
    private final double latitude;
    private final double longitude;
    private final double altitude;
    /**
     * Packed RGB in one int, e.g. 0xFF0000 for red.
     */
    private final int color;

    public SamplePoint(double latitude, double longitude, double altitude, int color) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.color = color;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public int getColor() {
        return color;
    }
}
