/*
 * Declares a single prepare step that implementing classes provide.
 */
package com.velnenor.photopro.util.capability;

public interface ParameterHolder {
	public void prepare();
}
