package com.velnenor.photopro.mediasaving;

import android.location.Location;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The EXIF tags a saved photo gets: its orientation, its capture time and, with geotag on, its
 * location.
 */
public class ExifOption {
    private static final String EXIF_DATE_FORMAT = "yyyy:MM:dd HH:mm:ss";

    private final int mOrientation;
    private final long mDateTaken;
    private final Location mLocation;

    /**
     * @param orientation rotation of the photo in degrees
     * @param dateTaken   capture time in milliseconds
     * @param location    the geotag, or null to write none
     */
    public ExifOption(int orientation, long dateTaken, Location location) {
        mOrientation = orientation;
        mDateTaken = dateTaken;
        mLocation = location;
    }

    /**
     * Converts a rotation in degrees to the EXIF orientation value; other angles give
     * ORIENTATION_NORMAL.
     */
    public static int getExifOrientation(int degrees) {
        switch ((degrees % 360 + 360) % 360) {
            case 90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case 180:
                return ExifInterface.ORIENTATION_ROTATE_180;
            case 270:
                return ExifInterface.ORIENTATION_ROTATE_270;
            default:
                return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * Writes the tags into the JPEG file.
     */
    public void writeTo(File jpegFile) throws IOException {
        ExifInterface exif = new ExifInterface(jpegFile.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION,
                String.valueOf(getExifOrientation(mOrientation)));
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL,
                new SimpleDateFormat(EXIF_DATE_FORMAT, Locale.US).format(new Date(mDateTaken)));
        if (mLocation != null) {
            double latitude = mLocation.getLatitude();
            double longitude = mLocation.getLongitude();
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toRational(latitude));
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitude >= 0 ? "N" : "S");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toRational(longitude));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitude >= 0 ? "E" : "W");
        }
        exif.saveAttributes();
    }

    /**
     * Writes an angle as EXIF's degrees, minutes and seconds ("35/1,30/1,1234/1000").
     */
    private static String toRational(double angle) {
        double value = Math.abs(angle);
        int degrees = (int) value;
        value = (value - degrees) * 60;
        int minutes = (int) value;
        int millis = (int) Math.round((value - minutes) * 60 * 1000);
        return degrees + "/1," + minutes + "/1," + millis + "/1000";
    }
}
