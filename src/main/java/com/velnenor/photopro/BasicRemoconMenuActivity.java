/*
 * Adds nothing to RemoconMenuActivity and inherits all of its behavior.
 */
package com.velnenor.photopro;

public class BasicRemoconMenuActivity extends RemoconMenuActivity {
}
