package com.sonyericsson.album.common.util.storage;

/**
 * Result of a storage write check.
 */
public enum GrantCheckResult {
    GRANTED,
    UNGRANTED,
    READ_ONLY
}
