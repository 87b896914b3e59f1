package com.velnenor.photopro.idd.core

/**
 * Marker interface for values excluded from IDD event data.
 */
interface IddExclude
