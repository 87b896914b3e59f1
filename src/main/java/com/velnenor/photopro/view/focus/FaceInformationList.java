package com.velnenor.photopro.view.focus;

import java.util.List;

/**
 * The faces of one detection result, and which of them the user selected.
 */
public class FaceInformationList {
    private final List<NamedFace> mNamedFaceList;
    private final String mUserSelectedUuid;

    public FaceInformationList(List<NamedFace> namedFaceList, String userSelectedUuid) {
        mNamedFaceList = namedFaceList;
        mUserSelectedUuid = userSelectedUuid;
    }

    public List<NamedFace> getNamedFaceList() {
        return mNamedFaceList;
    }

    public NamedFace getNamedFace(int index) {
        return mNamedFaceList.get(index);
    }

    /**
     * Null when the user selected none.
     */
    public String getUserSelectedUuid() {
        return mUserSelectedUuid;
    }
}
