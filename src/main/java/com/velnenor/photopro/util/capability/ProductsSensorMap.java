/*
 * Holds a fixed table from product name strings to the CameraInfo of each CameraId on that
 * product, built once in the static initializer. get looks up one product, and getAll hands out
 * the whole table. The outer map is a LinkedHashMap, so getAll iterates products in the order they
 * were put, starting with the Unknown entry. Each inner map is an anonymous ConcurrentHashMap
 * subclass filled by an instance initializer. Products differ in which CameraIds they list:
 * PDX-217_WITHOUT_TELE and PDX-237 have no TELE entry, only PDX-223 onward list the physical ids,
 * and of those only PDX-223, PDX-224 and PDX-234 add SLOW_MOTION.
 */
package com.velnenor.photopro.util.capability;

import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.device.CameraInfo.CameraId;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps models to camera info.
 */
public class ProductsSensorMap {

    /**
     * These strings are the keys sMap is filled under. get matches them exactly and
     * case-sensitively, so any other spelling finds nothing.
     */
    public static final String PRODUCT_NAME_UNKNOWN = "Unknown";
    public static final String PRODUCT_NAME_PDX_203 = "PDX-203";
    public static final String PRODUCT_NAME_PDX_206 = "PDX-206";
    public static final String PRODUCT_NAME_PDX_215 = "PDX-215";
    public static final String PRODUCT_NAME_PDX_217 = "PDX-217";
    /**
     * Keys a variant of the PDX-217 table that has the same entries except TELE.
     */
    public static final String PRODUCT_NAME_PDX_217_WITHOUT_TELE = "PDX-217_WITHOUT_TELE";
    public static final String PRODUCT_NAME_PDX_223 = "PDX-223";
    public static final String PRODUCT_NAME_PDX_224 = "PDX-224";
    public static final String PRODUCT_NAME_PDX_234 = "PDX-234";
    public static final String PRODUCT_NAME_PDX_237 = "PDX-237";

    // Maps product name to the camera info of each camera id.
    // - If no physical camera exists, the same id as the logical camera is set.
    private static Map<String, Map<CameraId, CameraInfo>> sMap = new LinkedHashMap<>();

    static {
        //Unknown
        sMap.put(PRODUCT_NAME_UNKNOWN, new ConcurrentHashMap<CameraId, CameraInfo>() {{
            // In the Unknown entry every CameraInfo shares one placeholder first argument, and the
            // third argument runs from 0 to 4 across the five ids. In every product, FRONT is the
            // only entry whose last argument is true.
            put(CameraId.BACK, new CameraInfo("UNKNOWN", "0", "0", false));
            put(CameraId.FRONT, new CameraInfo("UNKNOWN", "1", "1", true));
            put(CameraId.WIDE, new CameraInfo("UNKNOWN", "0", "2", false));
            put(CameraId.TELE, new CameraInfo("UNKNOWN", "0", "3", false));
            put(CameraId.ULTRA_WIDE, new CameraInfo("UNKNOWN", "0", "4", false));
        }});

        //PDX-203
        sMap.put(PRODUCT_NAME_PDX_203, new ConcurrentHashMap<CameraId, CameraInfo>() {{
            put(CameraId.BACK, new CameraInfo("SEM12BX2", "0", "0", false));
            put(CameraId.FRONT, new CameraInfo("CHI08BS1", "1", "1", true));
            put(CameraId.WIDE, new CameraInfo("SEM12BC0", "0", "2", false));
            put(CameraId.TELE, new CameraInfo("SEM20BS0", "0", "3", false));
            put(CameraId.ULTRA_WIDE, new CameraInfo("SEM12BS5", "0", "4", false));
        }});

        //PDX-206
        sMap.put(PRODUCT_NAME_PDX_206, new ConcurrentHashMap<CameraId, CameraInfo>() {{
            put(CameraId.BACK, new CameraInfo("SEM12BX3", "0", "0", false));
            put(CameraId.FRONT, new CameraInfo("CHI08BS1", "1", "1", true));
            put(CameraId.WIDE, new CameraInfo("SEM12BC1", "0", "2", false));
            put(CameraId.TELE, new CameraInfo("SEM20BS1", "0", "3", false));
            put(CameraId.ULTRA_WIDE, new CameraInfo("SEM12BS6", "0", "4", false));
        }});

        //PDX-215
        sMap.put(PRODUCT_NAME_PDX_215, new ConcurrentHashMap<CameraId, CameraInfo>() {{
            put(CameraId.BACK, new CameraInfo("SMC12BX0", "0", "0", false));
            put(CameraId.FRONT, new CameraInfo("SUN08BS0", "1", "1", true));
            put(CameraId.WIDE, new CameraInfo("SEM12BC2", "0", "2", false));
            put(CameraId.TELE, new CameraInfo("LGI12BS0", "0", "3", false));
            put(CameraId.ULTRA_WIDE, new CameraInfo("SEM12BS7", "0", "4", false));
        }});

        //PDX-217
        sMap.put(PRODUCT_NAME_PDX_217, new ConcurrentHashMap<CameraId, CameraInfo>() {{
            put(CameraId.BACK, new CameraInfo("SMC12BX1", "0", "0", false));
            put(CameraId.FRONT, new CameraInfo("SUN08BS0", "1", "1", true));
            put(CameraId.WIDE, new CameraInfo("SIP12BG0", "0", "2", false));
            put(CameraId.TELE, new CameraInfo("SEM12BS9", "0", "3", false));
            put(CameraId.ULTRA_WIDE, new CameraInfo("SEM12BS8", "0", "4", false));
        }});

        //PDX-217 without Tele
        sMap.put(PRODUCT_NAME_PDX_217_WITHOUT_TELE, new ConcurrentHashMap<CameraId, CameraInfo>() {{
            // Same four entries as PDX-217 minus TELE, so looking up TELE in this map returns
            // null.
            put(CameraId.BACK, new CameraInfo("SMC12BX1", "0", "0", false));
            put(CameraId.FRONT, new CameraInfo("SUN08BS0", "1", "1", true));
            put(CameraId.WIDE, new CameraInfo("SIP12BG0", "0", "2", false));
            put(CameraId.ULTRA_WIDE, new CameraInfo("SEM12BS8", "0", "4", false));
        }});

        //PDX-223
        sMap.put(PRODUCT_NAME_PDX_223, new ConcurrentHashMap<CameraId, CameraInfo>() {{
            put(CameraId.BACK, new CameraInfo("SMC12BX2", "0", "0", false));
            put(CameraId.FRONT, new CameraInfo("SUN12BS0", "1", "1", true));
            put(CameraId.WIDE, new CameraInfo("SEM12BC4", "0", "2", false));
            // Each physical entry repeats its third argument as its second. For example,
            // WIDE_PHYSICAL passes 2 and 2 where WIDE passes 0 and 2.
            put(CameraId.WIDE_PHYSICAL, new CameraInfo("SEM12BC4", "2", "2", false));
            // SLOW_MOTION carries exactly the same arguments as WIDE_PHYSICAL.
            put(CameraId.SLOW_MOTION, new CameraInfo("SEM12BC4", "2", "2", false));
            put(CameraId.TELE, new CameraInfo("LGI12BC0", "0", "3", false));
            put(CameraId.TELE_PHYSICAL, new CameraInfo("LGI12BC0", "3", "3", false));
            put(CameraId.ULTRA_WIDE, new CameraInfo("SEM12BC5", "0", "4", false));
            put(CameraId.ULTRA_WIDE_PHYSICAL, new CameraInfo("SEM12BC5", "4", "4", false));
        }});

        //PDX-224
        sMap.put(PRODUCT_NAME_PDX_224, new ConcurrentHashMap<CameraId, CameraInfo>() {{
            put(CameraId.BACK, new CameraInfo("SMC12BX3", "0", "0", false));
            put(CameraId.FRONT, new CameraInfo("SUN12BS0", "1", "1", true));
            put(CameraId.WIDE, new CameraInfo("SEM12BC6", "0", "2", false));
            put(CameraId.WIDE_PHYSICAL, new CameraInfo("SEM12BC6", "2", "2", false));
            put(CameraId.SLOW_MOTION, new CameraInfo("SEM12BC6", "2", "2", false));
            put(CameraId.TELE, new CameraInfo("SEM12BC7", "0", "3", false));
            put(CameraId.TELE_PHYSICAL, new CameraInfo("SEM12BC7", "3", "3", false));
            put(CameraId.ULTRA_WIDE, new CameraInfo("SEM12BC8", "0", "4", false));
            put(CameraId.ULTRA_WIDE_PHYSICAL, new CameraInfo("SEM12BC8", "4", "4", false));
        }});

        //PDX-234
        sMap.put(PRODUCT_NAME_PDX_234, new ConcurrentHashMap<CameraId, CameraInfo>() {{
            put(CameraId.BACK, new CameraInfo("SMC12BX4", "0", "0", false));
            put(CameraId.FRONT, new CameraInfo("SUN12BS0", "1", "1", true));
            put(CameraId.WIDE, new CameraInfo("SEM52BC0", "0", "2", false));
            put(CameraId.WIDE_PHYSICAL, new CameraInfo("SEM52BC0", "2", "2", false));
            put(CameraId.SLOW_MOTION, new CameraInfo("SEM52BC0", "2", "2", false));
            put(CameraId.TELE, new CameraInfo("LGI12BC0", "0", "3", false));
            put(CameraId.TELE_PHYSICAL, new CameraInfo("LGI12BC0", "3", "3", false));
            put(CameraId.ULTRA_WIDE, new CameraInfo("SEM12BC9", "0", "4", false));
            put(CameraId.ULTRA_WIDE_PHYSICAL, new CameraInfo("SEM12BC9", "4", "4", false));
        }});

        //PDX-237
        sMap.put(PRODUCT_NAME_PDX_237, new ConcurrentHashMap<CameraId, CameraInfo>() {{
            put(CameraId.BACK, new CameraInfo("SMC12BX5", "0", "0", false));
            put(CameraId.FRONT, new CameraInfo("SUN12BS1", "1", "1", true));
            put(CameraId.WIDE, new CameraInfo("SEM52BC0", "0", "2", false));
            put(CameraId.WIDE_PHYSICAL, new CameraInfo("SEM52BC0", "2", "2", false));
            // PDX-237 lists no TELE, and its ULTRA_WIDE pair uses 3 where the other products use
            // 4. It also has no SLOW_MOTION entry.
            put(CameraId.ULTRA_WIDE, new CameraInfo("SEM12BC9", "0", "3", false));
            put(CameraId.ULTRA_WIDE_PHYSICAL, new CameraInfo("SEM12BC9", "3", "3", false));
        }});
    }

    /**
     * Returns null for any name not put in the static block, so callers must handle an unknown
     * product.
     */
    public static Map<CameraId, CameraInfo> get(String productName) {
        return sMap.get(productName);
    }

    /**
     * Returns the live table itself rather than a copy, so any change made through it is seen by
     * every later get.
     */
    public static Map<String, Map<CameraId, CameraInfo>> getAll() {
        return sMap;
    }
}
