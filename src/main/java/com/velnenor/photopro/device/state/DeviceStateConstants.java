package com.velnenor.photopro.device.state;

/**
 * Class of state machine.
 */
public class DeviceStateConstants {
    /**
     * JPEG quality levels; a higher value means less compression.
     */
    public static final int JPEG_QUALITY_FINE = 97;
    public static final int JPEG_QUALITY_STANDARD = 93;
    public static final int JPEG_QUALITY_ECONOMY = 85;
    /**
     * The 160x120 EXIF thumbnail has a 4:3 aspect ratio.
     */
    public static final int EXIF_THUMBNAIL_WIDTH = 160;
    public static final int EXIF_THUMBNAIL_HEIGHT = 120;
    public static final int EXIF_THUMBNAIL_QUALITY = 80;
    /**
     * The max number of dequeue buffers for JPEG.
     */
    public static final int MAX_JPEG_DEQUEUE_NUM = 60;

    /**
     * The max number of dequeue buffers for RAW.
     */
    public static final int MAX_RAW_DEQUEUE_NUM = 24;
}
