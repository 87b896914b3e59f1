/*
 * Defines a one-method Binder interface that carries a ContentValues camera status between
 * processes. Stub.asInterface returns the local Stub subclass when the binder lives in this
 * process, or wraps a remote binder in a Proxy. The Proxy writes the interface token and the
 * values into a Parcel and calls transact with the method's code. Stub.onTransact checks the
 * token, reads the values back, calls the subclass's updateCameraStatus, and writes an empty
 * exception header that the Proxy reads. Default implements the interface as a no-op with no
 * binder.
 */
package com.velnenor.cameracommon;

import android.content.ContentValues;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ICameraExtensionService extends IInterface {

    /**
     * Every proxy call writes this string as the interface token, and onTransact checks it. Both
     * sides must use the same string, or enforceInterface throws a SecurityException.
     */
    String DESCRIPTOR = "com.velnenor.cameracommon.ICameraExtensionService";

    void updateCameraStatus(ContentValues values) throws RemoteException;


    /**
     * Holds the null-aware encoding both sides share: an int flag, 1 when present and 0 when null,
     * followed by the object only when it is present.
     */
    class _Parcel {

        private static <T> T readTypedObject(
                Parcel parcel, Parcelable.Creator<T> c) {
            // Any nonzero flag counts as present. A flag of 0 returns null without reading any
            // further from the parcel.
            if (0 != parcel.readInt()) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        private static <T extends Parcelable> void writeTypedObject(
                Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }


    abstract class Stub extends Binder implements ICameraExtensionService, IInterface {

        /**
         * Proxy.transact and the switch in onTransact both use this code, so the two must match
         * for the call to be dispatched.
         */
        static final int TRANSACTION_updateCameraStatus = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registers this object as the local implementation for DESCRIPTOR, so asInterface in
            // the same process can return it directly instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ICameraExtensionService interface,
         * generating a proxy if needed.
         */
        public static ICameraExtensionService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // The object attached in the Stub constructor is found only when the binder is in this
            // process; otherwise the binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICameraExtensionService))) {
                return ((ICameraExtensionService) iin);
            }
            return new ICameraExtensionService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes are checked for the token, so system codes such as
            // INTERFACE_TRANSACTION are answered without one.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_updateCameraStatus: {
                    // A null status sent by the Proxy arrives here as null, because
                    // writeTypedObject wrote a 0 flag.
                    ContentValues _arg0 = _Parcel.readTypedObject(data, ContentValues.CREATOR);
                    updateCameraStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes this switch does not know fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }



        private static class Proxy implements ICameraExtensionService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void updateCameraStatus(ContentValues status) throws RemoteException {
                // Both parcels come from the pool and go back in the finally block, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, status, 0);
                    mRemote.transact(TRANSACTION_updateCameraStatus, _data, _reply, 0);
                    // Rethrows on the calling side any exception the remote onTransact recorded in
                    // the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

    }


    /**
     * A no-op implementation: updateCameraStatus does nothing and asBinder returns null.
     */
    class Default implements ICameraExtensionService{
        @Override
        public void updateCameraStatus (ContentValues status) throws RemoteException {}

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
