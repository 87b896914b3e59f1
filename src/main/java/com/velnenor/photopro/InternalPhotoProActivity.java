/*
 * Subclass of PhotoProActivity that declares no members of its own.
 */
package com.velnenor.photopro;

public class InternalPhotoProActivity extends PhotoProActivity {


}
