/*
 * Checks that LiveEvent gives a value only to the observers registered when it was set, each of
 * them once. A plain LiveData would also hand its latest value to a later observer. observeForever
 * needs no lifecycle owner, so setValue delivers straight away.
 */
package com.velnenor.photopro.view.viewmodel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.lifecycle.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveEventTest {

    @Test
    public void eachValueIsDeliveredOnceToTheObserversPresentWhenItWasSet() {
        LiveEvent<Integer> event = new LiveEvent<>();
        List<Integer> first = new ArrayList<>();
        event.observeForever(first::add);
        event.setValue(1);

        // A later observer does not get the old value.
        List<Integer> second = new ArrayList<>();
        Observer<Integer> secondObserver = second::add;
        // A plain LiveData would give 1 to this new observer at once; here second stays empty.
        event.observeForever(secondObserver);
        assertEquals(List.of(1), first);
        assertEquals(List.of(), second);

        event.setValue(2);
        assertEquals(List.of(1, 2), first);
        assertEquals(List.of(2), second);

        event.removeObserver(secondObserver);
        event.setValue(3);
        assertEquals(List.of(2), second);
        assertEquals(List.of(1, 2, 3), first);
    }
}
