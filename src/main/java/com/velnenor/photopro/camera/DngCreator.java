/*
 * Builds a little-endian TIFF/DNG file in memory, in a fixed layout: header, main directory,
 * optional GPS directory, then the pixel strip. writeImage repacks the sensor plane into tightly
 * packed 16-bit samples and fills an Ifd with the main tags, plus a second Ifd when a location is
 * set. Because the layout is fixed, Ifd.size gives the strip and GPS offsets before anything is
 * written, and they are patched into placeholder entries. setOrientation and setLocation take
 * effect only if called before writeImage.
 */
package com.velnenor.photopro.camera;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureResult;
import android.location.Location;
import android.media.ExifInterface;
import android.media.Image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a RAW_SENSOR image as a DNG file: an uncompressed 16-bit CFA strip with the tags a raw
 * reader needs (size, CFA pattern, black and white levels, orientation), the capture date and
 * sub-second time taken from the paired JPEG, and the location when one is set.
 */
public class DngCreator implements AutoCloseable {

    private static final short TYPE_BYTE = 1;
    private static final short TYPE_ASCII = 2;
    private static final short TYPE_SHORT = 3;
    private static final short TYPE_LONG = 4;
    private static final short TYPE_RATIONAL = 5;

    /**
     * The GPSInfo tag, whose LONG value is the file offset of the GPS directory.
     */
    private static final int TAG_GPS_IFD = 34853;

    private final CameraCharacteristics mCharacteristics;
    private final CaptureResult mCaptureResult;
    private final String mDateTime;
    private final String mSubSecTime;
    private int mOrientation = ExifInterface.ORIENTATION_NORMAL;
    private Location mLocation;

    public DngCreator(CameraCharacteristics characteristics, CaptureResult captureResult,
            String dateTime, String subSecTime) {
        mCharacteristics = characteristics;
        mCaptureResult = captureResult;
        mDateTime = dateTime;
        mSubSecTime = subSecTime;
    }

    /**
     * @param orientation an EXIF orientation value.
     */
    public DngCreator setOrientation(int orientation) {
        mOrientation = orientation;
        return this;
    }

    public DngCreator setLocation(Location location) {
        mLocation = location;
        return this;
    }

    public void writeImage(OutputStream out, Image image) throws IOException {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer source = plane.getBuffer().duplicate();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        // Row padding is dropped: with width 4000, rowStride 8064 and pixelStride 2, each row
        // keeps 8000 bytes and skips 64. The two bytes of each sample are copied in their buffer
        // order.
        byte[] pixels = new byte[width * height * 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = y * rowStride + x * pixelStride;
                pixels[(y * width + x) * 2] = source.get(index);
                pixels[(y * width + x) * 2 + 1] = source.get(index + 1);
            }
        }

        Ifd ifd = new Ifd();
        // Tags are added in ascending order as TIFF requires: subfile type 0 for the main image,
        // width, length, 16 bits per sample, compression 1 (none) and photometric interpretation
        // 32803 (CFA).
        ifd.add(254, TYPE_LONG, 1, longs(0));
        ifd.add(256, TYPE_LONG, 1, longs(width));
        ifd.add(257, TYPE_LONG, 1, longs(height));
        ifd.add(258, TYPE_SHORT, 1, shorts(16));
        ifd.add(259, TYPE_SHORT, 1, shorts(1));
        ifd.add(262, TYPE_SHORT, 1, shorts(32803));
        // Placeholder; the real strip offset is known only after both directories are sized, and
        // is patched below.
        Ifd.Entry stripOffsets = ifd.add(273, TYPE_LONG, 1, longs(0));
        ifd.add(274, TYPE_SHORT, 1, shorts(mOrientation));
        ifd.add(277, TYPE_SHORT, 1, shorts(1));
        ifd.add(278, TYPE_LONG, 1, longs(height));
        ifd.add(279, TYPE_LONG, 1, longs(pixels.length));
        if (mDateTime != null) {
            ifd.addAscii(306, mDateTime);
        }
        // A 2x2 CFA repeat pattern, whose four colors come from getCfaPattern.
        ifd.add(33421, TYPE_SHORT, 2, shorts(2, 2));
        ifd.add(33422, TYPE_BYTE, 4, getCfaPattern());
        // Placeholder GPSInfo offset, present only with a location.
        Ifd.Entry gpsOffset = mLocation != null ? ifd.add(TAG_GPS_IFD, TYPE_LONG, 1, longs(0)) : null;
        if (mDateTime != null) {
            ifd.addAscii(36867, mDateTime);
        }
        if (mSubSecTime != null) {
            ifd.addAscii(37521, mSubSecTime);
        }
        ifd.add(50706, TYPE_BYTE, 4, new byte[] {1, 4, 0, 0});
        ifd.addAscii(50708, "Camera");
        ifd.add(50714, TYPE_LONG, 1, longs(getBlackLevel()));
        ifd.add(50717, TYPE_LONG, 1, longs(getWhiteLevel()));

        Ifd gps = mLocation != null ? createGpsIfd(mLocation) : null;

        // Without dates or location the main directory has 17 entries: 2+17*12+4 = 210 bytes, plus
        // "Camera" and its null padded to 8. That makes size 218, so pixelOffset is 8+218 = 226.
        int ifdOffset = 8;
        int gpsIfdOffset = ifdOffset + ifd.size();
        int pixelOffset = gpsIfdOffset + (gps != null ? gps.size() : 0);
        stripOffsets.value = longs(pixelOffset);
        if (gpsOffset != null) {
            gpsOffset.value = longs(gpsIfdOffset);
        }

        ByteArrayOutputStream header = new ByteArrayOutputStream();
        // "II" marks little-endian byte order and 42 is the TIFF magic number; the next four bytes
        // point to the main directory at offset 8.
        header.write(new byte[] {'I', 'I', 42, 0});
        header.write(longs(ifdOffset));
        ifd.write(header, ifdOffset);
        if (gps != null) {
            gps.write(header, gpsIfdOffset);
        }
        // The buffered header must total exactly pixelOffset bytes, or the strip offset would
        // point into the wrong data.
        out.write(header.toByteArray());
        out.write(pixels);
        out.flush();
    }

    @Override
    public void close() {
        mLocation = null;
    }

    /**
     * CFA colors are 0 for red, 1 for green and 2 for blue, listed row by row over the 2x2 cell. A
     * missing or unrecognized arrangement is written as RGGB.
     */
    private byte[] getCfaPattern() {
        Integer arrangement = mCharacteristics == null ? null
                : mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT);
        int value = arrangement == null ? 0 : arrangement;
        switch (value) {
            case CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_GRBG:
                return new byte[] {1, 0, 2, 1};
            case CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_GBRG:
                return new byte[] {1, 2, 0, 1};
            case CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_BGGR:
                return new byte[] {2, 1, 1, 0};
            case CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_RGGB:
            default:
                return new byte[] {0, 1, 1, 2};
        }
    }

    private int getBlackLevel() {
        float[] dynamic = mCaptureResult == null ? null
                : mCaptureResult.get(CaptureResult.SENSOR_DYNAMIC_BLACK_LEVEL);
        // Prefers the per-frame dynamic black level, then the static pattern's top-left offset,
        // then 0. Only the first channel's value is written.
        if (dynamic != null && dynamic.length > 0) {
            return Math.round(dynamic[0]);
        }
        if (mCharacteristics != null
                && mCharacteristics.get(CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN) != null) {
            return mCharacteristics.get(CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN)
                    .getOffsetForIndex(0, 0);
        }
        return 0;
    }

    private int getWhiteLevel() {
        Integer white = mCharacteristics == null ? null
                : mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL);
        // Without a reported white level, the code uses 65535, the largest 16-bit sample.
        return white == null ? 65535 : white;
    }

    private static Ifd createGpsIfd(Location location) {
        Ifd gps = new Ifd();
        gps.add(0, TYPE_BYTE, 4, new byte[] {2, 2, 0, 0});
        gps.addAscii(1, location.getLatitude() >= 0 ? "N" : "S");
        gps.add(2, TYPE_RATIONAL, 3, toDegreesMinutesSeconds(Math.abs(location.getLatitude())));
        gps.addAscii(3, location.getLongitude() >= 0 ? "E" : "W");
        gps.add(4, TYPE_RATIONAL, 3, toDegreesMinutesSeconds(Math.abs(location.getLongitude())));
        return gps;
    }

    /**
     * Three RATIONALs as numerator/denominator LONG pairs, 24 bytes. For 35.6895, degrees is 35,
     * minutesValue is 41.37, minutes is 41, and seconds is 22.2, stored as 22200/1000.
     */
    private static byte[] toDegreesMinutesSeconds(double value) {
        int degrees = (int) value;
        double minutesValue = (value - degrees) * 60;
        int minutes = (int) minutesValue;
        int secondsTimes1000 = (int) Math.round((minutesValue - minutes) * 60 * 1000);
        return longs(degrees, 1, minutes, 1, secondsTimes1000, 1000);
    }

    private static byte[] longs(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    private static byte[] shorts(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int value : values) {
            buffer.putShort((short) value);
        }
        return buffer.array();
    }

    /**
     * One TIFF image file directory; entries are added in ascending tag order. Values longer
     * than 4 bytes are written after the directory.
     */
    private static class Ifd {
        static class Entry {
            final int tag;
            final short type;
            final int count;
            byte[] value;

            Entry(int tag, short type, int count, byte[] value) {
                this.tag = tag;
                this.type = type;
                this.count = count;
                this.value = value;
            }
        }

        private final List<Entry> mEntries = new ArrayList<>();

        /**
         * The returned entry lets a caller replace its value later. The replacement must keep the
         * same length, because offsets come from size before the value is swapped.
         */
        Entry add(int tag, short type, int count, byte[] value) {
            Entry entry = new Entry(tag, type, count, value);
            mEntries.add(entry);
            return entry;
        }

        void addAscii(int tag, String text) {
            // The count includes the terminating null, so "N" becomes 2 bytes and fits inline.
            byte[] chars = (text + "\0").getBytes(StandardCharsets.US_ASCII);
            add(tag, TYPE_ASCII, chars.length, chars);
        }

        int size() {
            // The entry count, 12 bytes per entry and the 4-byte next-directory offset, plus each
            // out-of-line value rounded up to an even length. This must agree byte for byte with
            // write.
            int size = 2 + mEntries.size() * 12 + 4;
            for (Entry entry : mEntries) {
                if (entry.value.length > 4) {
                    size += entry.value.length + (entry.value.length & 1);
                }
            }
            return size;
        }

        void write(ByteArrayOutputStream out, int offset) throws IOException {
            int dataOffset = offset + 2 + mEntries.size() * 12 + 4;
            ByteBuffer directory = ByteBuffer.allocate(2 + mEntries.size() * 12 + 4)
                    .order(ByteOrder.LITTLE_ENDIAN);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            directory.putShort((short) mEntries.size());
            for (Entry entry : mEntries) {
                directory.putShort((short) entry.tag);
                directory.putShort(entry.type);
                directory.putInt(entry.count);
                if (entry.value.length > 4) {
                    // Values over 4 bytes go to the data area and the entry holds their absolute
                    // offset. An odd length gets one pad byte so that the next value starts on an
                    // even offset.
                    directory.putInt(dataOffset + data.size());
                    data.write(entry.value);
                    if ((entry.value.length & 1) != 0) {
                        data.write(0);
                    }
                } else {
                    byte[] inline = new byte[4];
                    System.arraycopy(entry.value, 0, inline, 0, entry.value.length);
                    directory.put(inline);
                }
            }
            directory.putInt(0);
            out.write(directory.array());
            out.write(data.toByteArray());
        }
    }
}
