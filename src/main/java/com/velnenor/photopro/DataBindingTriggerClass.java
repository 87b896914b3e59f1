/*
 * Declares an empty public class with no fields or methods.
 */
package com.velnenor.photopro;

public class DataBindingTriggerClass {
}
