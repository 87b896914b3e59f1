/*
 * Enumerates the two categories a configuration parameter can belong to: common or capturing mode.
 */
package com.velnenor.photopro.configuration;

public enum ParameterCategory {
    COMMON,
    CAPTURING_MODE,
}
