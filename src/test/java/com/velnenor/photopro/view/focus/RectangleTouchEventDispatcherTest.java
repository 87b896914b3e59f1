/*
 * Checks how a touch is matched to a face rectangle. Only rectangles whose tag is in the latest
 * face list count, and of those that are shown, touchable and contain the point, the smallest
 * wins.
 */
package com.velnenor.photopro.view.focus;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;

import com.velnenor.photopro.device.CaptureResultNotifier.FaceRectType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RectangleTouchEventDispatcherTest {

    /**
     * Builds a visible human-face rectangle tagged with the given id.
     */
    private static TaggedRectangle face(String uuid, Rect rect) {
        TaggedRectangle rectangle = new TaggedRectangle(RuntimeEnvironment.getApplication());
        rectangle.setFaceRect(rect);
        rectangle.update(uuid, FaceRectType.HUMAN_FACE);
        rectangle.setVisibility(View.VISIBLE);
        return rectangle;
    }

    @Test
    public void aTouchGoesToTheSmallestShownFaceOfTheLatestResultUnderIt() {
        Map<String, TaggedRectangle> rectangles = new HashMap<>();
        TaggedRectangle big = face("1", new Rect(0, 0, 400, 400));
        TaggedRectangle small = face("2", new Rect(100, 100, 200, 200));
        TaggedRectangle stale = face("3", new Rect(120, 120, 140, 140));
        // The map keys differ from the tags, and the list below is matched by tag, so stale,
        // tagged "3", is never in it.
        rectangles.put("0", big);
        rectangles.put("1", small);
        rectangles.put("2", stale);
        RectangleTouchEventDispatcher dispatcher = new RectangleTouchEventDispatcher(rectangles);

        // Before any face list, no rectangle is a target.
        assertNull(dispatcher.findTarget(150, 150));
        dispatcher.updateFaceList(new FaceInformationList(List.of(
                new NamedFace("1", new Rect(), FaceRectType.HUMAN_FACE),
                new NamedFace("2", new Rect(), FaceRectType.HUMAN_FACE)), null));

        // (130, 130) lies in all three, but stale is not in the list and small is smaller than
        // big.
        assertSame(small, dispatcher.findTarget(130, 130));
        assertSame(big, dispatcher.findTarget(300, 300));
        assertNull(dispatcher.findTarget(500, 500));

        // A hidden small rectangle is skipped, and once big is set untouchable no target is left.
        small.hide();
        assertSame(big, dispatcher.findTarget(130, 130));
        big.setTouchable(false);
        assertNull(dispatcher.findTarget(130, 130));
    }
}
