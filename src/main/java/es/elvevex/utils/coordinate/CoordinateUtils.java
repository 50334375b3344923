/*
 * Formats a latitude and longitude as whole degrees, minutes and seconds with hemisphere letters,
 * then the altitude in metres. If anything in that formatting throws, it falls back to both
 * numbers with five decimals in the default locale.
 */
package es.elvevex.utils.coordinate;

import java.util.Locale;

public class CoordinateUtils {

    public static String getFormattedLocationInDegree(double latitude, double longitude, double altitude) {
        try {
            // Rounding to whole arcseconds first means minutes and seconds never carry fractions:
            // -40.5 gives -145800, then -40 degrees, 30 minutes, 0 seconds, and the S letter.
            int latArcSeconds = (int) Math.round(latitude * 3600);
            int latD = latArcSeconds / 3600;
            int latM = Math.abs((latArcSeconds % 3600) / 60);
            int latS = Math.abs((latArcSeconds % 3600) % 60);

            int lonArcSeconds = (int) Math.round(longitude * 3600);
            int lonD = lonArcSeconds / 3600;
            int lonM = Math.abs((lonArcSeconds % 3600) / 60);
            int lonS = Math.abs((lonArcSeconds % 3600) % 60);

            String latitudeHemisphere = "N";
            // The hemisphere comes from the rounded value, so a latitude that rounds to 0
            // arcseconds shows N.
            if (latArcSeconds < 0) {
                latitudeHemisphere = "S";
            }

            String longitudeHemisphere = "E";
            if (lonArcSeconds < 0) {
                longitudeHemisphere = "W";
            }

            return Math.abs(latD) + "° " + latM + "' " + latS + "\" " + latitudeHemisphere + " " +
                    Math.abs(lonD) + "° " + lonM + "' " + lonS + "\" " + longitudeHemisphere + ", " +
                    altitude + "m";

        }catch (Exception ex) {
            return String.format(Locale.getDefault(), "%8.5f", latitude) + ", " + String.format(Locale.getDefault(), "%8.5f", longitude) + ", " + altitude + "m";
        }
    }

}
