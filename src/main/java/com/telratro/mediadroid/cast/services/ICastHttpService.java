/*
 * Binder interface for cast HTTP services, written out by hand in AIDL form. Stub runs on the
 * service side and dispatches each transaction code in onTransact to the implementation; Proxy
 * runs on the client side and writes the interface token and arguments into a Parcel, transacts,
 * then reads the result. asInterface returns the local object when the binder is in the same
 * process and otherwise wraps it in a Proxy. Both sides must agree on every code and on the Parcel
 * layout of each call.
 */
package com.telratro.mediadroid.cast.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.telratro.vihosts.models.Video;

public interface ICastHttpService extends IInterface {

    void prepare() throws RemoteException;

    /**
     * A null video can cross the binder; it travels as a 0 flag with no body.
     */
    void setVideo(Video video) throws RemoteException;

    String getLocalUrl() throws RemoteException;

    int getPort() throws RemoteException;

    String getStreamUrl() throws RemoteException;

    void stop() throws RemoteException;

    /**
     * Service implementations extend this; the constructor registers this object under DESCRIPTOR
     * so queryLocalInterface finds it within the same process.
     */
    public static abstract class Stub extends Binder implements ICastHttpService {

        /**
         * Every Proxy call writes this as its interface token and every Stub case checks it with
         * enforceInterface, which throws a SecurityException on a mismatch, so both sides must use
         * the same string.
         */
        private static final String DESCRIPTOR = "com.telratro.mediadroid.cast.services.ICastHttpService";

        /**
         * The constants, not the declaration order, tie each call together: setVideo is declared
         * second but uses code 5. Changing a value here changes it for both onTransact and the
         * Proxy.
         */
        static final int TRANSACTION_prepare = 1;
        static final int TRANSACTION_getLocalUrl = 2;
        static final int TRANSACTION_getPort = 3;
        static final int TRANSACTION_getStreamUrl = 4;
        static final int TRANSACTION_setVideo = 5;
        static final int TRANSACTION_stop = 6;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null; a same-process binder yields the Stub itself, so calls skip
         * Parcel marshalling; anything else gets a Proxy.
         */
        public static ICastHttpService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICastHttpService))) {
                return ((ICastHttpService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * For each known code, checks the token, calls the method, then writes writeNoException
         * before any result, matching the Proxy's readException-then-read order. Unknown codes
         * fall through to Binder.onTransact.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers with the descriptor so a caller can ask which interface this binder
                // implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_prepare: {
                    data.enforceInterface(DESCRIPTOR);
                    this.prepare();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLocalUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getLocalUrl();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPort: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getPort();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getStreamUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getStreamUrl();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setVideo: {
                    data.enforceInterface(DESCRIPTOR);
                    Video _arg0;
                    // The leading int is the null flag: 0 means null, anything else means
                    // Video.CREATOR reads the fields the Proxy wrote with writeToParcel.
                    if ((0 != data.readInt())) {
                        _arg0 = Video.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.setVideo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side of the interface: each method obtains two pooled Parcels, writes the token
         * and arguments, makes a two-way call with flags 0 and reads the reply. Both Parcels are
         * recycled in finally, even when the call throws.
         */
        private static class Proxy implements ICastHttpService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void prepare() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_prepare, data, reply, 0);
                    // readException rethrows an exception the service side wrote into the reply;
                    // here the Stub always writes writeNoException first.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getLocalUrl() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getLocalUrl, data, reply, 0);
                    reply.readException();
                    // The string is read after the exception header, in the same order the Stub
                    // wrote them.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPort() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getPort, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getStreamUrl() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getStreamUrl, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setVideo(Video video) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((video != null)) {
                        // Writes 1 then the video so the Stub can tell a video from null;
                        // setVideo(null) sends only the token and a 0.
                        data.writeInt(1);
                        video.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_setVideo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_stop, data, reply, 0);
                    // On the service side CastServiceBinder maps this call to stopping the service
                    // itself.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
