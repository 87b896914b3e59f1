/*
 * Checks the contents view controller and its loader. A load result for a request whose frame was
 * created is posted to the main thread, then shown as one thumbnail, added to the cache and
 * reported to the listener; taps reach the listener until clicks are disabled. The second test
 * waits for a background load of the latest content and expects its failure to carry the latest
 * request id.
 */
package com.velnenor.photopro.view.contentsview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.velnenor.photopro.R;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.view.contentsview.contents.Content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentsViewControllerTest {

    @Test
    public void aLoadedContentShowsJoinsTheCacheAndOpensOnTapUnlessClicksAreOff() {
        Application context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        ContentsContainer container = new ContentsContainer(context);
        // The container sits under root with the contents_container id, and root is what the
        // controller receives.
        container.setId(R.id.contents_container);
        root.addView(container);
        List<Content> created = new ArrayList<>();
        List<Content> clicked = new ArrayList<>();
        ContentCache cache = new ContentCache();
        ContentsViewController controller = new ContentsViewController(root,
                LayoutInflater.from(context), null, ContentLoader.SecurityLevel.NORMAL, false, false,
                new ContentPallet.ThumbnailStateListener() {
                    @Override
                    public void onThumbnailCreated(Content content) {
                        created.add(content);
                    }

                    @Override
                    public void onThumbnailClicked(Content content) {
                        clicked.add(content);
                    }
                }, context, cache);

        // Request 7 gets a frame first, and the completion below uses the same id.
        controller.createEmptyContentFrame(7);
        Content.ContentInfo info = new Content.ContentInfo();
        info.mId = 42;
        info.mOriginalUri = Uri.parse("content://media/external/video/media/42");
        info.mContentType = Content.ContentsType.VIDEO;
        LinkedList<Content.ContentInfo> loaded = new LinkedList<>();
        loaded.add(info);
        // true asks for the result to be registered in the cache, which the cache check below
        // confirms.
        controller.onDataLoadCompleted(7, true, loaded, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The result is applied through the main looper, so the looper must run before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, created.size());
        assertSame(info, created.get(0).getContentInfo());
        // A VIDEO content gets the play-video icon.
        assertEquals(R.drawable.photopro_thumbnail_play_video_icn, created.get(0).getPlayIconResId());
        assertEquals(42, cache.getContentList().getFirst().mId);

        container.getChildAt(0).performClick();
        assertEquals(1, clicked.size());
        controller.disableClick();
        // After disableClick a tap no longer reaches the listener.
        container.getChildAt(0).performClick();
        assertEquals(1, clicked.size());

        // A failed load of a later capture leaves the shown content as it is.
        controller.createEmptyContentFrame(8);
        // The failure of request 8 leaves one child, the content of request 7.
        controller.onDataLoadFailed(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container.getChildCount() == 1);
        controller.release();
    }

    @Test
    public void aFailedLatestLoadReportsTheLatestRequestId() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        List<Integer> failed = new ArrayList<>();
        ContentLoader loader = new ContentLoader(context, null, ContentLoader.SecurityLevel.NORMAL,
                new ContentCache());
        loader.loadLatest(new Storage.OnLoadCompletedListener() {
            @Override
            public void onDataLoadCompleted(int requestId, boolean isRegisterCache,
                    LinkedList<Content.ContentInfo> contentInfoList, Bitmap bitmap) {
            }

            @Override
            public void onDataLoadFailed(int requestId) {
                synchronized (failed) {
                    failed.add(requestId);
                    failed.notifyAll();
                }
            }
        });
        // The failure arrives on another thread. Waiting inside the lock, and only while the list
        // is empty, means a notify sent before the wait is not missed, and the timeout keeps the
        // test from hanging.
        synchronized (failed) {
            if (failed.isEmpty()) {
                failed.wait(10_000);
            }
        }
        // Released before the assertion, so the loader is freed even when the check fails.
        loader.release();
        assertEquals(List.of(ContentLoader.LATEST_REQUEST_ID), failed);
    }
}
