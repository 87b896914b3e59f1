package com.velnenor.photopro.storage;

import com.velnenor.photopro.mediasaving.takenstatus.TakenStatusCommon;
import com.velnenor.photopro.mediasaving.takenstatus.TakenStatusVideo;
import com.velnenor.photopro.util.CamLog;

/**
 * A request to store video file.
 */
public class VideoSavingRequest extends SavingRequest {
    /** A log tag of this class */
    public static final String TAG = "VideoSavingRequest";
    /**
     * Video specific data
     */
    public final TakenStatusVideo video;

    /**
     * The constructor
     *
     * @param common {@link TakenStatusCommon} info of the video.
     * @param video  {@link TakenStatusVideo} info of the video.
     * @param src    {@link com.velnenor.photopro.storage.RequestFactory.RequestBuilder} which is associated with the request
     * @param l      {@link com.velnenor.photopro.storage.Storage.OnStoreCompletedListener} which is associated with the request.
     */
    public VideoSavingRequest(TakenStatusCommon common, TakenStatusVideo video,
                              RequestFactory.RequestBuilder src, Storage.OnStoreCompletedListener l) {
        super(common, src, l);
        this.video = video;
        if (CamLog.VERBOSE) {
            CamLog.d("VideoSavingRequest: at created.");
        }
        // log() is overridden here and reads video, so it must run after video is assigned.
        log();
    }

    /**
     * The copy constructor
     * @param src the original instance
     */
    public VideoSavingRequest(VideoSavingRequest src) {
        super(src);
        // Builds a separate TakenStatusVideo so the copy does not share src's instance. src.video
        // must be non-null. Unlike the main constructor, copying does not log.
        video = new TakenStatusVideo(src.video.maxDurationMills,
                src.video.maxFileSizeBytes,
                src.video.mIsHdr,
                src.video.mIsHfr,
                src.video.mAudioDeviceInfo);
    }

    /**
     * A wrapper of log method for video specific members.
     */
    @Override
    public void log() {
        // Base fields are logged first, then the video-specific ones.
        super.log();
        video.log();
    }
}
