/*
 * Each from method builds one string: single values join their numbers with DELIMITER_VALUE, and
 * list writers turn every element into such a string and pass the strings to join. Each get method
 * undoes this, cutting a list with split and parsing every piece. The high-speed video and preview
 * fps lists hand their parsing to their own classes instead. No state is kept between calls.
 */
package com.velnenor.photopro.util.capability;

import android.graphics.Rect;
import android.util.Range;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns capability values into the strings kept in SharedPreferences and back. Lists join their
 * items with ",", and each item joins its numbers with "/"; a string that does not parse gives an
 * empty list, or null for a single value.
 */
public class SharedPrefsTranslator {
    /**
     * Items are trimmed on reading, so "1, 2" reads as 1 and 2.
     */
    private static final String DELIMITER_ITEM = ",";
    private static final String DELIMITER_VALUE = "/";

    /**
     * Only static methods; there are no instances.
     */
    private SharedPrefsTranslator() {
    }

    public static String fromIntegerList(List<Integer> list) {
        return join(list);
    }

    /**
     * Any item that is not an integer drops the whole list: "1,x,3" gives an empty list, not [1,
     * 3].
     */
    public static List<Integer> getIntegerList(String value) {
        List<Integer> list = new ArrayList<>();
        for (String item : split(value)) {
            try {
                list.add(Integer.parseInt(item));
            } catch (NumberFormatException e) {
                return new ArrayList<>();
            }
        }
        return list;
    }

    /**
     * Items are written with Float.toString, so [0.5, 2] becomes "0.5,2.0".
     */
    public static String fromFloatList(List<Float> list) {
        return join(list);
    }

    public static List<Float> getFloatList(String value) {
        List<Float> list = new ArrayList<>();
        for (String item : split(value)) {
            try {
                list.add(Float.parseFloat(item));
            } catch (NumberFormatException e) {
                return new ArrayList<>();
            }
        }
        return list;
    }

    public static String fromIntegerRange(Range<Integer> range) {
        // A range of 15 to 30 is written as "15/30".
        return range.getLower() + DELIMITER_VALUE + range.getUpper();
    }

    public static Range<Integer> getIntegerRange(String value) {
        // value must not be null. Java's split drops trailing empty pieces, so "15/" gives one
        // piece and reads as null, as does "15/30/60".
        String[] values = value.split(DELIMITER_VALUE);
        try {
            return values.length == 2
                    ? new Range<>(Integer.parseInt(values[0]), Integer.parseInt(values[1])) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String fromFloatRange(Range<Float> range) {
        return range.getLower() + DELIMITER_VALUE + range.getUpper();
    }

    public static Range<Float> getFloatRange(String value) {
        String[] values = value.split(DELIMITER_VALUE);
        try {
            return values.length == 2
                    ? new Range<>(Float.parseFloat(values[0]), Float.parseFloat(values[1])) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Each range becomes "lower/upper" and the ranges are joined: [15..30, 30..30] gives
     * "15.0/30.0,30.0/30.0".
     */
    public static String fromFloatRangeList(List<Range<Float>> list) {
        List<String> items = new ArrayList<>();
        for (Range<Float> range : list) {
            items.add(fromFloatRange(range));
        }
        return join(items);
    }

    public static List<Range<Float>> getFloatRangeList(String value) {
        List<Range<Float>> list = new ArrayList<>();
        for (String item : split(value)) {
            // One malformed range empties the whole result, the same rule as the number lists.
            Range<Float> range = getFloatRange(item);
            if (range == null) {
                return new ArrayList<>();
            }
            list.add(range);
        }
        return list;
    }

    public static String fromRect(Rect rect) {
        // Writes the four edges, not the size: Rect(0, 0, 4000, 3000) becomes "0/0/4000/3000", and
        // getRect reads that back into the same edges.
        return rect.left + DELIMITER_VALUE + rect.top + DELIMITER_VALUE + rect.right
                + DELIMITER_VALUE + rect.bottom;
    }

    public static Rect getRect(String value) {
        String[] values = value.split(DELIMITER_VALUE);
        // Anything but exactly four pieces gives null.
        if (values.length != 4) {
            return null;
        }
        try {
            return new Rect(Integer.parseInt(values[0]), Integer.parseInt(values[1]),
                    Integer.parseInt(values[2]), Integer.parseInt(values[3]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String fromRectList(List<Rect> list) {
        List<String> items = new ArrayList<>();
        for (Rect rect : list) {
            items.add(fromRect(rect));
        }
        return join(items);
    }

    public static List<Rect> getRectList(String value) {
        List<Rect> list = new ArrayList<>();
        for (String item : split(value)) {
            Rect rect = getRect(item);
            if (rect == null) {
                return new ArrayList<>();
            }
            list.add(rect);
        }
        return list;
    }

    public static String fromVideoSnapshotSizeList(List<VideoSnapshotSize> list) {
        List<String> items = new ArrayList<>();
        for (VideoSnapshotSize size : list) {
            // Only widths and heights are kept, video first: a 1920x1080 video with 3840x2160
            // snapshots becomes "1920/1080/3840/2160". Reading rebuilds both Rects with their
            // origin at 0, 0.
            items.add(size.videoSize.width() + DELIMITER_VALUE + size.videoSize.height()
                    + DELIMITER_VALUE + size.snapshotSize.width()
                    + DELIMITER_VALUE + size.snapshotSize.height());
        }
        return join(items);
    }

    public static List<VideoSnapshotSize> getVideoSnapshotSizeList(String value) {
        List<VideoSnapshotSize> list = new ArrayList<>();
        for (String item : split(value)) {
            String[] values = item.split(DELIMITER_VALUE);
            // A piece with other than four numbers drops the whole list, as does a number that
            // does not parse.
            if (values.length != 4) {
                return new ArrayList<>();
            }
            try {
                list.add(new VideoSnapshotSize(
                        new Rect(0, 0, Integer.parseInt(values[0]), Integer.parseInt(values[1])),
                        new Rect(0, 0, Integer.parseInt(values[2]), Integer.parseInt(values[3]))));
            } catch (NumberFormatException e) {
                return new ArrayList<>();
            }
        }
        return list;
    }

    public static String fromHighSpeedVideoConfigurationList(List<HighSpeedVideoConfiguration> list) {
        List<String> items = new ArrayList<>();
        for (HighSpeedVideoConfiguration config : list) {
            // Writes width/height/fpsMin/fpsMax for each configuration; reading goes through
            // HighSpeedVideoConfiguration.parse, so the two agree only while that parse takes the
            // same order.
            items.add(config.width + DELIMITER_VALUE + config.height + DELIMITER_VALUE
                    + config.fpsMin + DELIMITER_VALUE + config.fpsMax);
        }
        return join(items);
    }

    public static List<HighSpeedVideoConfiguration> getHighSpeedVideoConfigurationList(String value) {
        try {
            // The whole string goes to parse with the item delimiter, bypassing split. A
            // NumberFormatException yields an empty list; other exceptions reach the caller.
            return HighSpeedVideoConfiguration.parse(value, DELIMITER_ITEM);
        } catch (NumberFormatException e) {
            return new ArrayList<>();
        }
    }

    public static String fromAvailablePreviewFpsMapList(List<AvailablePreviewFpsMap> list) {
        List<String> items = new ArrayList<>();
        for (AvailablePreviewFpsMap map : list) {
            items.add(map.getWidth() + DELIMITER_VALUE + map.getHeight() + DELIMITER_VALUE
                    + map.getDuration() + DELIMITER_VALUE + map.getFpsMax());
        }
        return join(items);
    }

    public static List<AvailablePreviewFpsMap> getAvailablePreviewFpsList(String value) {
        try {
            return AvailablePreviewFpsMap.parse(value, DELIMITER_ITEM);
        } catch (NumberFormatException e) {
            return new ArrayList<>();
        }
    }

    private static String join(List<?> list) {
        StringBuilder builder = new StringBuilder();
        for (Object item : list) {
            // The delimiter goes only between items: [1, 2, 3] gives "1,2,3", and an empty list
            // gives the empty string, which split reads back as no items.
            if (builder.length() > 0) {
                builder.append(DELIMITER_ITEM);
            }
            builder.append(item);
        }
        return builder.toString();
    }

    private static List<String> split(String value) {
        List<String> list = new ArrayList<>();
        // "".split(",") would give one empty item that fails to parse; returning early makes null
        // and empty read as an empty list.
        if (value == null || value.isEmpty()) {
            return list;
        }
        for (String item : value.split(DELIMITER_ITEM)) {
            list.add(item.trim());
        }
        return list;
    }
}
