/*
 * Binder interface with one call, which returns the service's downloads. Stub is the receiving
 * side: the service subclasses it, and onTransact turns an incoming transaction into a
 * getDownloads call and writes the list into the reply. Proxy is the calling side: it writes the
 * interface token, sends the transaction and reads the list back. Both sides must agree on
 * DESCRIPTOR, the transaction code and the order in which the reply is written.
 */
package com.telratro.dl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.telratro.dl.models.DownloadInfo;

import java.util.List;

/**
 * Binder interface of the download service: the list of its downloads.
 */
public interface DownloadService extends IInterface {

    List<DownloadInfo> getDownloads() throws RemoteException;

    public static abstract class Stub extends Binder implements DownloadService {

        /**
         * Interface token: the proxy writes it, the stub checks it with enforceInterface, and
         * queryLocalInterface looks up by it.
         */
        private static final String DESCRIPTOR = "com.telratro.dl.DownloadService";

        static final int TRANSACTION_getDownloads = 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface returns it when the
            // caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder; a binder of this process is used directly, any other is wrapped
         * in a Proxy.
         */
        public static DownloadService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof DownloadService) {
                return (DownloadService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard interface query with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getDownloads:
                    data.enforceInterface(DESCRIPTOR);
                    List<DownloadInfo> result = this.getDownloads();
                    // The no-exception marker must come before the list, because the proxy's
                    // readException reads it first.
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements DownloadService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public List<DownloadInfo> getDownloads() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDownloads, data, reply, 0);
                    // Rethrows an exception the remote side wrote in place of the no-exception
                    // marker.
                    reply.readException();
                    // The list is rebuilt through DownloadInfo.CREATOR, so the caller gets new
                    // objects rather than the service's own.
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    // Both parcels go back to the pool on every path, including when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
