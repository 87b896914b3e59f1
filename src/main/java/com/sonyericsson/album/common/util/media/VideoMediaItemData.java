package com.sonyericsson.album.common.util.media;

/**
 * MediaStore data of one video item.
 */
public class VideoMediaItemData {

    private final String mRelativePath;

    public VideoMediaItemData(String relativePath) {
        mRelativePath = relativePath;
    }

    /**
     * @return the MediaStore relative path, or null if the item is not in the media store.
     */
    public String getRelativePath() {
        return mRelativePath;
    }
}
