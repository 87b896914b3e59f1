package com.sonyericsson.album.common.util.storage;

/**
 * Kind of storage volume.
 */
public enum StorageType {
    INTERNAL,
    EXTERNAL_CARD,
    UNKNOWN
}
