/*
 * Creates one device state machine per camera session, each running on its own background handler
 * thread. It tracks the sessions that are still active, oldest first, under a single lock. Each
 * new machine is told at initialization whether another session is still active, so it can hold
 * off opening the device. When a machine reports itself invalid, its session is removed from the
 * list and the notice is passed on to the owner's callback. Notices for sessions that were already
 * removed are dropped.
 */
package com.velnenor.photopro.device;

import static com.velnenor.photopro.device.DeviceStateMachine.DeviceTransitterEvent.EVENT_INITIALIZE;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.device.CameraDeviceHandler.CameraDeviceHandlerInquirer;
import com.velnenor.photopro.device.CameraDeviceHandler.CameraSessionId;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.device.DeviceStateMachine.IDeviceStateMachineLifeCycle;
import com.velnenor.photopro.device.state.IDeviceStateMachineCallback;
import com.velnenor.photopro.util.CamLog;

import java.util.LinkedList;

/**
 * This class manages some device state machine instance.
 */
class DeviceStateMachineManager {

    private Context mApplicationContext;
    private CameraDeviceHandlerInquirer mCameraDeviceHandler;
    private Handler mUiThreadHandler;
    /**
     * This is the owner's lifecycle callback and may be null. In that case an invalidation only
     * updates the active list.
     */
    private IDeviceStateMachineLifeCycle mDeviceStateMachineCallback = null;
    /**
     * Guards the active list, so that creation and removal on different threads see a consistent
     * order.
     */
    private final Object mActiveCameraSessionListLock = new Object();

    // not synchronized for locked by mActiveCameraSessionListLock
    private LinkedList<CameraSessionId> mActiveCameraSessionList;

    DeviceStateMachineManager(Context appContext,
                              CameraDeviceHandlerInquirer cameraDeviceHandler, IDeviceStateMachineLifeCycle callback) {
        mApplicationContext = appContext;
        mCameraDeviceHandler = cameraDeviceHandler;
        mUiThreadHandler = PhotoProApplication.getUiThreadHandler();
        mDeviceStateMachineCallback = callback;
        mActiveCameraSessionList = new LinkedList<CameraSessionId>();
    }

    DeviceStateMachine createDeviceStateMachine(CameraSessionId cameraSessionId, CameraId cameraId,
            IDeviceStateMachineCallback callback) {
        if (CamLog.DEBUG) {
            CamLog.d("Initialize DeviceState. create sessionID:" + cameraSessionId);
        }

        // Thread creation, the pending check, adding the session and sending the initialize event
        // all happen under one lock. Because of this, two sessions created at the same time cannot
        // both see an empty list.
        synchronized (mActiveCameraSessionListLock) {
            // Each session gets a dedicated background thread named after its id. The thread is
            // started before getLooper is called, because the looper is created on the running
            // thread.
            HandlerThread deviceStateMachineThread = new HandlerThread("CameraAccess_"
                    + cameraSessionId.toString(), Process.THREAD_PRIORITY_BACKGROUND);
            deviceStateMachineThread.start();
            Handler deviceStateMachineHandler = new Handler(deviceStateMachineThread.getLooper());

            // This is true when any earlier session has not yet been invalidated. For example, if
            // session B is opened while session A is still listed, B is initialized with this flag
            // set, which the log describes as pending to open.
            final boolean isExistActiveCameraSession = mActiveCameraSessionList.size() > 0;

            if (isExistActiveCameraSession) {
                CamLog.d("Session[" + cameraSessionId + "] is pending to open due to active session["
                        + mActiveCameraSessionList.getFirst() + "] exists.");
            }

            DeviceStateMachine deviceStateMachine = new DeviceStateMachine(mApplicationContext,
                    mCameraDeviceHandler, deviceStateMachineHandler, mUiThreadHandler,
                    new DeviceStateMachineLifeCycleCallback());

            // The session is added at the tail, so the head is always the oldest active session,
            // which is the one the log above reports.
            mActiveCameraSessionList.offer(cameraSessionId);
            deviceStateMachine.sendEvent(EVENT_INITIALIZE, cameraSessionId, cameraId, isExistActiveCameraSession, callback);

            return deviceStateMachine;
        }
    }

    /**
     * Returns true only for the call that actually removes the id. A second call for the same id
     * logs a warning and returns false.
     */
    boolean removeActiveCameraSession(CameraSessionId cameraSessionId) {
        synchronized (mActiveCameraSessionListLock) {
            if (mActiveCameraSessionList.contains(cameraSessionId)) {
                mActiveCameraSessionList.remove(cameraSessionId);
                return true;
            } else {
                CamLog.w("Session[" + cameraSessionId + "] is already invalid.");
                return false;
            }
        }
    }

    /**
     * This callback is given to every machine the manager creates, so each invalidation updates
     * the list before it reaches the owner.
     */
    private class DeviceStateMachineLifeCycleCallback implements IDeviceStateMachineLifeCycle {

        @Override
        public void onInvalid(CameraSessionId cameraSessionId) {
            // Forwarding is skipped when the session was already removed, so the owner hears about
            // each listed session at most once.
            if(removeActiveCameraSession(cameraSessionId) == false) {
                return;
            }
            if (mDeviceStateMachineCallback != null) {
                mDeviceStateMachineCallback.onInvalid(cameraSessionId);
            }
        }
    }
}
