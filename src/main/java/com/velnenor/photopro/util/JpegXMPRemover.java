package com.velnenor.photopro.util;

import android.util.SparseArray;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Remover class for XMP metadata of JPEG data.
 */
public class JpegXMPRemover {

    private static final byte[] MARKER_SOI = new byte[] {(byte)0xff, (byte)0xd8};
    private static final byte[] MARKER_EOI = new byte[] {(byte)0xff, (byte)0xd9};
    private static final byte[] MARKER_APP_1 = new byte[] {(byte)0xff, (byte)0xe1};
    private static final byte[] MARKER_APP_3 = new byte[] {(byte)0xff, (byte)0xe3};
    private static final byte[] MARKER_APP_4 = new byte[] {(byte)0xff, (byte)0xe4};
    private static final byte[] MARKER_APP_5 = new byte[] {(byte)0xff, (byte)0xe5};
    private static final byte[] MARKER_DQT = new byte[] {(byte)0xff, (byte)0xdb};
    private static final byte[] MARKER_SOF = new byte[] {(byte)0xff, (byte)0xc0};
    private static final byte[] MARKER_DHT = new byte[] {(byte)0xff, (byte)0xc4};
    private static final byte[] MARKER_SOS = new byte[] {(byte)0xff, (byte)0xda};
    private static final byte[] UNKNOWN = new byte[] {(byte)0x00, (byte)0x00};

    private static final int DEF_BYTE_RANGE = 2;

    private enum MarkerType {
        SOI(MARKER_SOI, null),
        EOI(MARKER_EOI, null),
        EXIF(MARKER_APP_1, "Exif\u0000\u0000".getBytes()),
        XMP(MARKER_APP_1, "http://ns.adobe.com/xap/1.0/\u0000".getBytes()),
        EMPTY_APP3(MARKER_APP_3, null),
        EMPTY_APP4(MARKER_APP_4, null),
        EMPTY_APP5(MARKER_APP_5, null),
        DQT(MARKER_DQT, null),
        SOF(MARKER_SOF, null),
        DHT(MARKER_DHT, null),
        SOS(MARKER_SOS, null),
        IMAGE(null, null),
        NONE(UNKNOWN, null);

        final byte[] mMarker;
        final byte[] mSignature;

        MarkerType(byte[] marker, byte[] signature) {
            mMarker = marker;
            mSignature = signature;
        }

        int markerLength() {
            return mMarker != null ? mMarker.length : 0;
        }

        boolean compareMarker(byte[] target) {
            return Arrays.equals(this.mMarker, target);
        }

        boolean compareSignature(ByteBuffer data, int index) {
            if (mSignature == null) {
                return false;
            }
            int c = getSignatureIndex(index);
            for (int i = 0; i < mSignature.length; i++) {
                if (data.get(c + i) != mSignature[i]) {
                    return false;
                }
            }
            return true;
        }

        int getSignatureIndex(int index) {
            return index + markerLength() + DEF_BYTE_RANGE;
        }

        int getDataSizeIndex(int index) {
            return index + markerLength();
        }

        int calculateDataSize(ByteBuffer data, int index) {
            if (index == -1) {
                return 0;
            }
            if (this != SOI && this != EOI) {
                return readInt(data, getDataSizeIndex(index));
            }
            return 0;
        }

        int calculateSegmentSize(ByteBuffer data, int index) {
            if (index == -1) {
                return 0;
            }
            return calculateDataSize(data, index) + markerLength();
        }

        Object getInfo(ByteBuffer data, int index) {
            if (this == SOF) {
                int[] result = new int[2];
                result[1] = readInt(data, index + 5);
                result[0] = readInt(data, index + 7);
                return result;
            }
            return null;
        }

        int readInt(ByteBuffer data, int index) {
            byte[] tmp = new byte[DEF_BYTE_RANGE];
            for (int i = 0; i < tmp.length; i++) {
                tmp[i] = data.get(index + i);
            }
            return byteToInt(tmp);
        }

        int byteToInt(byte... data) {
            int value = 0;
            for (int i = 0; i < data.length; i++) {
                int s = data[i] < 0 ? data[i] + 256 : data[i];
                int n = (data.length - 1 - i) * 8;
                if (n < 0) {
                    return 0;
                }
                value += s << n;
            }
            return value;
        }
    }

    /**
     * Remove XMP data from JPEG data.
     *
     * @param buffer The target JPEG data.
     * @return The JPEG data that have removed XMP data, or null if the format of data is
     *         not JPEG or JPEG data cannot be analyzed.
     */
    public static ByteBuffer cutOffXmpData(ByteBuffer buffer) {
        SparseArray<MarkerType> indexArray = scanMarkerIndex(buffer);
        if (indexArray == null) {
            return null;
        }

        if (indexArray.indexOfValue(MarkerType.XMP) == -1) {
            return buffer;
        }

        return cutOff(buffer, indexArray, MarkerType.XMP);
    }

    private static ByteBuffer cutOff(ByteBuffer original, SparseArray<MarkerType> indexArray,
            MarkerType... types) {
        SparseArray<MarkerType> clone = indexArray.clone();

        int erasedSize = 0;
        for (int i = 0; i < indexArray.size(); i++) {
            int position = indexArray.keyAt(i);
            MarkerType type = indexArray.get(position);
            if (Arrays.asList(types).contains(type)) {
                // Sum up the size of the segments to be removed.
                erasedSize += type.calculateSegmentSize(original, position);
            } else {
                clone.remove(position);
            }
        }

        ByteBuffer output = ByteBuffer.allocate(original.capacity() - erasedSize);
        for (int i = 0; i < clone.size(); i++) {
            int size;
            int position = clone.keyAt(i);
            MarkerType type = clone.get(position);
            if (position - original.position() == 0) {
                size = type.calculateSegmentSize(original, position);
            } else {
                int diff = position - original.position();
                byte[] buf = new byte[diff];
                original.get(buf, 0, buf.length);
                output.put(buf);
                size = type.calculateSegmentSize(original, position);
            }
            ((Buffer) original).position(original.position() + size);
        }
        if (original.remaining() > 0) {
            byte[] tail = new byte[original.remaining()];
            original.get(tail, 0, tail.length);
            output.put(tail);
            ((Buffer) output).rewind();
        }

        return output;
    }

    private static SparseArray<MarkerType> scanMarkerIndex(ByteBuffer buffer) {
        ((Buffer) buffer).rewind();
        SparseArray<MarkerType> result = new SparseArray<MarkerType>();
        byte[] tmp = new byte[DEF_BYTE_RANGE];

        MarkerType soi = MarkerType.SOI;
        int s = findIndexFromTop(buffer, 0, soi.mMarker);
        int e = findIndexFromLast(buffer, 0, MarkerType.EOI.mMarker);
        if (s != 0 || e == -1) {
            return null;
        }
        result.append(0, soi);
        ((Buffer) buffer).position(soi.markerLength());

        while (0 < buffer.remaining()) {
            int index = buffer.position();
            buffer.get(tmp, 0, tmp.length);

            MarkerType type = findMarkerType(buffer, index, tmp);
            int size = 0;
            if (type != MarkerType.NONE) {
                size = type.calculateDataSize(buffer, index);
            } else if (result.valueAt(result.size() - 1) == MarkerType.SOS) {
                // Data following SOS is treated as image data if it is smaller than width * height.
                int sofIndex = result.keyAt(result.indexOfValue(MarkerType.SOF));
                int[] wh = (int[])MarkerType.SOF.getInfo(buffer, sofIndex);
                size = e - index;
                if (size < wh[0] * wh[1]) {
                    type = MarkerType.IMAGE;
                }
            } else if (DEF_BYTE_RANGE < buffer.remaining()) {
                size = type.calculateDataSize(buffer, index);
            }
            result.append(index, type);

            if (type == MarkerType.NONE && size <= 0) {
                break;
            }

            index += type.markerLength() + size;
            if (index <= buffer.capacity()) {
                ((Buffer) buffer).position(index);
            } else {
                ((Buffer) buffer).position(buffer.capacity());
            }
        }

        ((Buffer) buffer).rewind();

        if (CamLog.DEBUG) {
            CamLog.d("Jpeg marker scan result: E");
            for (int i = 0; i < result.size(); i++) {
                CamLog.d("index = " + result.keyAt(i) + ", type = " + result.valueAt(i).name());
            }
            CamLog.d("Jpeg marker scan result: X");
        }

        return result;
    }

    private static MarkerType findMarkerType(ByteBuffer data, int index, byte[] target) {
        MarkerType[] types = MarkerType.values();
        for (MarkerType type : types) {
            if (type.compareMarker(target) && (type.mSignature == null
                    || type.compareSignature(data, index))) {
                return type;
            }
        }
        return MarkerType.NONE;
    }

    private static int findIndexFromTop(ByteBuffer data, int offset, byte[] target) {
        return findIndex(data, offset, target, 1);
    }

    private static int findIndexFromLast(ByteBuffer data, int offset, byte[] target) {
        return findIndex(data, offset, target, -1);
    }

    private static int findIndex(ByteBuffer data, int offset, byte[] target, int dir) {
        int a = dir <= 0 ? data.capacity() - 1 - offset : offset;
        for (int i = 0; i < 0xffff && 0 <= a && data.capacity() > a; i++, a += dir) {
            int idx = target.length - 1;
            int fc = idx;
            int last = idx;
            while (data.get(a - (last - fc)) == target[fc]) {
                if (fc == 0) {
                    return a - target.length + 1;
                }
                fc--;
            }
        }
        return -1;
    }
}
