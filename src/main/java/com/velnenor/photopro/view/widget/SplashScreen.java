/*
 * Plays a bundled splash video on a TextureView and hides it when playback ends, fails, or the
 * texture goes away. start makes the video view visible and waits for its SurfaceTexture. The
 * player is then created with the landscape or portrait clip that matches the current orientation
 * and draws into a Surface wrapping that texture. updateSplashScreenVideoViewLayout rotates and
 * scales the view or its transform so the clip fits the orientation, and setLandscape re-applies
 * this while showing. finish releases the player and surface and calls the finish listener at most
 * once.
 */
package com.velnenor.photopro.view.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.velnenor.photopro.R;

public class SplashScreen extends FrameLayout {

    public interface OnFinishListener {
        void onFinish();
    }

    private MediaPlayer mMediaPlayer;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;

    /**
     * Null until start runs; finish dereferences it, so finish requires start to have been called
     * first.
     */
    private TextureView mSplashScreenVideoView;
    private boolean mIsLandscape = false;
    /**
     * Records which clip was loaded; it stays fixed, while mIsLandscape can change later through
     * setLandscape.
     */
    private boolean mIsLandScapeVideo = false;
    private OnFinishListener mListener;

    public SplashScreen(Context context) {
        this(context, null);
    }

    public SplashScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.splash_screen_layout, this);
    }

    public boolean isShowing() {
        return (mSplashScreenVideoView != null &&
                mSplashScreenVideoView.getVisibility() == VISIBLE);
    }

    public void start() {
        mSplashScreenVideoView = (TextureView)findViewById(R.id.splash_screen_video);
        mSplashScreenVideoView.setVisibility(VISIBLE);
        mSplashScreenVideoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mSurfaceTexture = surface;
                createMediaPlayer();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                finish();
                // Returning true lets the TextureView release the SurfaceTexture itself after
                // finish has torn down the player.
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // NOP
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // NOP
            }
        });
    }

    /**
     * Can run several times, from completion, error or texture destruction; each resource is
     * nulled after release, so later calls only hide the view again.
     */
    public void finish() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                // The player may already be in the error state.
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mListener != null) {
            mListener.onFinish();
            // Cleared after the call so onFinish fires once even when finish runs again.
            mListener = null;
        }
        mSplashScreenVideoView.setVisibility(GONE);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mListener = listener;
    }

    public void setLandscape(boolean isLandscape) {
        if (mIsLandscape != isLandscape) {
            mIsLandscape = isLandscape;
            // Only re-applies the layout while the view is visible; the loaded clip is not
            // swapped.
            if (isShowing()) {
                updateSplashScreenVideoViewLayout();
            }
        }
    }

    private void createMediaPlayer() {
        if (mIsLandscape) {
            mMediaPlayer = MediaPlayer.create(getContext(), R.raw.photopro_splash);
            mIsLandScapeVideo = true;
        } else {
            mMediaPlayer = MediaPlayer.create(getContext(), R.raw.photopro_splash_portrait);
            mIsLandScapeVideo = false;
        }
        mMediaPlayer.setLooping(false);
        // The Surface wraps the texture received in onSurfaceTextureAvailable, so this runs only
        // after that callback.
        mSurface = new Surface(mSurfaceTexture);
        mMediaPlayer.setSurface(mSurface);
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish();
                return false;
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                updateSplashScreenVideoViewLayout();
                mediaPlayer.start();
            }
        });
        // MediaPlayer.create returns an already prepared player, so layout and start happen here
        // directly; the prepared listener repeats both if it fires.
        updateSplashScreenVideoViewLayout();
        mMediaPlayer.start();
    }

    /**
     * For a 1080 by 1920 view with the landscape clip, x is scaled by 1920/1080 (about 1.78) and y
     * by 1080/1920 (0.5625) about the centre (540, 960). This swaps the aspect so that the 90
     * degree matrix rotation in landscape fills the view. A portrait clip instead rotates the
     * whole view by 90 degrees in landscape and back to 0 in portrait, leaving the matrix as
     * identity.
     */
    private void updateSplashScreenVideoViewLayout() {
        Matrix matrix = new Matrix();
        float width = mSplashScreenVideoView.getWidth();
        float height = mSplashScreenVideoView.getHeight();
        float pivotX = width / 2;
        float pivotY = height / 2;
        if (mIsLandScapeVideo) {
            float xScale = height/width;
            float yScale = width/height;
            matrix.postScale(xScale, yScale, pivotX, pivotY);
        }
        if(mIsLandscape) {
            if (mIsLandScapeVideo) {
                matrix.postRotate(90, pivotX, pivotY);
            } else {
                mSplashScreenVideoView.setRotation(90);
            }
        } else if (!mIsLandScapeVideo) {
            mSplashScreenVideoView.setRotation(0);
        }
        mSplashScreenVideoView.setTransform(matrix);
    }
}
