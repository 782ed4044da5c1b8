/*
 * Defines the calls the app process makes on the upload service across Binder, with Stub on the
 * service side and Proxy on the caller side. Each Proxy method writes the interface token and its
 * arguments into a Parcel, transacts with its TRANSACTION_ code, and rethrows any exception the
 * service reported. Stub.onTransact reads the same arguments back in the same order and calls the
 * service implementation. Both sides must agree on codes, argument order and the 1/0 presence flag
 * before each Parcelable, or the service misreads the data. Every call is two-way and blocks until
 * the service returns.
 */
package com.valravia.hubble.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.model.SystemInfo;

import java.util.Map;

/**
 * The upload service's interface across processes, written by hand in the form the aidl tool
 * generates from IMessageManager.aidl: the service returns a Stub from onBind, the app process talks
 * to it through Stub.asInterface(binder) (the Stub itself in the same process, a Proxy otherwise).
 */
public interface IMessageManager extends IInterface {

    /**
     * Base class for the service implementation. Subclasses implement the interface methods, and
     * the binder dispatches incoming transactions to them through onTransact.
     */
    abstract class Stub extends Binder implements IMessageManager {
        /**
         * Each Proxy call writes this descriptor as its interface token, and enforceInterface
         * checks it. asInterface uses it to find a local Stub. Both processes must use the same
         * string.
         */
        private static final String DESCRIPTOR = "com.valravia.hubble.sdk.IMessageManager";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder
            // returns it inside the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the Stub itself when the binder lives in this
         * process. Otherwise it returns a Proxy that marshals each call, so callers use one
         * interface either way.
         */
        public static IMessageManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface gives null for a binder from another process. The instanceof
            // check also sends a local object that does not implement this interface to the Proxy
            // path.
            if (iin instanceof IMessageManager) {
                return (IMessageManager) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks the binder for its interface name. It is answered with
            // DESCRIPTOR before the switch, without reading any arguments.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                // Returning true tells the binder the code was handled and the reply is valid.
                return true;
            }
            switch (code) {
                case TRANSACTION_init: {
                    // enforceInterface reads the token the Proxy wrote first and throws
                    // SecurityException when it is not DESCRIPTOR. This keeps the reads that
                    // follow aligned with what was written.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the nine arguments in the exact order Proxy.init wrote them. Booleans
                    // travel as ints, and any non-zero is true. Each Parcelable is preceded by a
                    // presence int. For example, a 0 for systemInfo yields null here without
                    // reading any SystemInfo fields.
                    boolean _arg0 = data.readInt() != 0;
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    String _arg5 = data.readString();
                    boolean _arg6 = data.readInt() != 0;
                    SystemInfo _arg7 = data.readInt() != 0 ? SystemInfo.CREATOR.createFromParcel(data) : null;
                    AppInfo _arg8 = data.readInt() != 0 ? AppInfo.CREATOR.createFromParcel(data) : null;
                    // For a call from another process, the implementation runs on one of the
                    // service process's binder threads, not its main thread.
                    this.init(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8);
                    // writeNoException puts the success marker at the start of the reply, where
                    // the Proxy's readException expects it.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setReportCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setReportCount(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTimeTaskInterval: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setTimeTaskInterval(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Cases without arguments still call enforceInterface, so a transaction with this
                // code but another token is refused.
                case TRANSACTION_startTimerTask: {
                    data.enforceInterface(DESCRIPTOR);
                    this.startTimerTask();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopTimerTask: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopTimerTask();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendAppStartEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    this.sendAppStartEvent();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    // A 0 flag means the caller passed null, so addMessage can receive a null
                    // Message.
                    Message _arg0 = data.readInt() != 0 ? Message.CREATOR.createFromParcel(data) : null;
                    this.addMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_singleSend: {
                    data.enforceInterface(DESCRIPTOR);
                    // readHashMap rebuilds values with the class loader of the running Stub
                    // subclass, so nested custom types must be loadable from it. The map arrives
                    // as a HashMap, or null if null was written, whatever Map type the caller
                    // used.
                    Map _arg0 = data.readHashMap(getClass().getClassLoader());
                    this.singleSend(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendPendingMessages: {
                    data.enforceInterface(DESCRIPTOR);
                    this.sendPendingMessages();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDefaultAppInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    AppInfo _arg0 = data.readInt() != 0 ? AppInfo.CREATOR.createFromParcel(data) : null;
                    this.setDefaultAppInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDebug: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.setDebug(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setEnableCollectUserData: {
                    data.enforceInterface(DESCRIPTOR);
                    // The Proxy writes 1 or 0, so only 0 reads as false.
                    boolean _arg0 = data.readInt() != 0;
                    this.setEnableCollectUserData(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRestrictNetwork: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    this.setRestrictNetwork(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setReportNetwork: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setReportNetwork(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setReportMode: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.setReportMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDelayCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setDelayCount(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSystemInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    SystemInfo _arg0 = data.readInt() != 0 ? SystemInfo.CREATOR.createFromParcel(data) : null;
                    this.setSystemInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not in the switch go to Binder's own handling, which returns false for
                    // codes it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side of the interface. It holds the remote binder and turns every method into one
         * transact with the code and argument order that onTransact reads.
         */
        private static class Proxy implements IMessageManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy on hands over the service's
                // binder rather than the wrapper.
                return mRemote;
            }

            @Override
            public void init(boolean restrictNetwork, int netType, String reportMode, int delayCount, int reportCount, String logLevel, boolean enableCollectUserData, SystemInfo systemInfo, AppInfo appInfo) throws RemoteException {
                // Parcels come from the shared pool with obtain and go back with recycle in
                // finally, even when transact or readException throws. A recycled Parcel must not
                // be touched again.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first because the Stub's enforceInterface reads it before any
                    // argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans are sent as 1 or 0 ints, matching the != 0 reads in onTransact.
                    _data.writeInt(restrictNetwork ? 1 : 0);
                    _data.writeInt(netType);
                    _data.writeString(reportMode);
                    _data.writeInt(delayCount);
                    _data.writeInt(reportCount);
                    _data.writeString(logLevel);
                    _data.writeInt(enableCollectUserData ? 1 : 0);
                    // Presence flag: 1 followed by the object's fields, or a lone 0 for null,
                    // matching the conditional read in the init case.
                    if (systemInfo != null) {
                        _data.writeInt(1);
                        systemInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (appInfo != null) {
                        _data.writeInt(1);
                        appInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call. The thread blocks until the service's
                    // onTransact returns and the reply is filled.
                    mRemote.transact(Stub.TRANSACTION_init, _data, _reply, 0);
                    // Rethrows an exception that the service side wrote into the reply. After
                    // writeNoException, it only moves past the marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setReportCount(int count) throws RemoteException {
                // Each single-argument setter sends its value right after the token. The Stub
                // reads it back with the matching readInt or readString.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(count);
                    mRemote.transact(Stub.TRANSACTION_setReportCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTimeTaskInterval(int interval) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(interval);
                    mRemote.transact(Stub.TRANSACTION_setTimeTaskInterval, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startTimerTask() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments: the parcel holds only the token, which the Stub still checks.
                    mRemote.transact(Stub.TRANSACTION_startTimerTask, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopTimerTask() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopTimerTask, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendAppStartEvent() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_sendAppStartEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addMessage(Message message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null message is sent as a lone 0 flag, which the Stub turns back into
                    // null.
                    if (message != null) {
                        _data.writeInt(1);
                        message.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_addMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void singleSend(Map params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeMap writes the entry count, then every key and value through
                    // writeValue. A key or value of a type Parcel cannot write makes the call
                    // throw before any transaction.
                    _data.writeMap(params);
                    mRemote.transact(Stub.TRANSACTION_singleSend, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendPendingMessages() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_sendPendingMessages, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDefaultAppInfo(AppInfo appInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same presence protocol as init's appInfo, read back in the
                    // setDefaultAppInfo case.
                    if (appInfo != null) {
                        _data.writeInt(1);
                        appInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setDefaultAppInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDebug(String logLevel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, and the Stub's readString gives null back, so a
                    // null log level reaches setDebug unchanged.
                    _data.writeString(logLevel);
                    mRemote.transact(Stub.TRANSACTION_setDebug, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setEnableCollectUserData(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // enable travels as 1 or 0 and is decoded with != 0 on the service side.
                    _data.writeInt(enable ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setEnableCollectUserData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRestrictNetwork(boolean restrict) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same int encoding as init's restrictNetwork argument, so both calls
                    // deliver the flag alike.
                    _data.writeInt(restrict ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setRestrictNetwork, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setReportNetwork(int netType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the same kind of int that init takes as its second argument, netType.
                    _data.writeInt(netType);
                    mRemote.transact(Stub.TRANSACTION_setReportNetwork, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setReportMode(String reportMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Like setDebug, a null reportMode arrives as null.
                    _data.writeString(reportMode);
                    mRemote.transact(Stub.TRANSACTION_setReportMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDelayCount(int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(count);
                    mRemote.transact(Stub.TRANSACTION_setDelayCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSystemInfo(SystemInfo systemInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null systemInfo is sent as a single 0, so the service gets null rather
                    // than an empty SystemInfo.
                    if (systemInfo != null) {
                        _data.writeInt(1);
                        systemInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setSystemInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow the method order, and both Proxy and
         * Stub use these constants. Inserting or reordering a method shifts every later code, so
         * both processes must be built from the same list. Since FIRST_CALL_TRANSACTION is 1,
         * setSystemInfo goes out as 17.
         */
        static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setReportCount = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setTimeTaskInterval = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_startTimerTask = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_stopTimerTask = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_sendAppStartEvent = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_addMessage = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_singleSend = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_sendPendingMessages = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setDefaultAppInfo = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setDebug = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setEnableCollectUserData = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setRestrictNetwork = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setReportNetwork = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_setReportMode = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setDelayCount = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setSystemInfo = IBinder.FIRST_CALL_TRANSACTION + 16;
    }

    /**
     * Configures the service in one transaction. Its arguments match by name and type those of the
     * single setters below, plus setDefaultAppInfo's appInfo.
     */
    void init(boolean restrictNetwork, int netType, String reportMode, int delayCount, int reportCount, String logLevel, boolean enableCollectUserData, SystemInfo systemInfo, AppInfo appInfo) throws RemoteException;

    void setReportCount(int count) throws RemoteException;

    void setTimeTaskInterval(int interval) throws RemoteException;

    void startTimerTask() throws RemoteException;

    void stopTimerTask() throws RemoteException;

    void sendAppStartEvent() throws RemoteException;

    void addMessage(Message message) throws RemoteException;

    /**
     * params is a raw Map. The Stub rebuilds it with readHashMap, so the implementation receives a
     * HashMap or null.
     */
    void singleSend(Map params) throws RemoteException;

    void sendPendingMessages() throws RemoteException;

    void setDefaultAppInfo(AppInfo appInfo) throws RemoteException;

    void setDebug(String logLevel) throws RemoteException;

    void setEnableCollectUserData(boolean enable) throws RemoteException;

    void setRestrictNetwork(boolean restrict) throws RemoteException;

    void setReportNetwork(int netType) throws RemoteException;

    void setReportMode(String reportMode) throws RemoteException;

    void setDelayCount(int count) throws RemoteException;

    /**
     * Last method, with code FIRST_CALL_TRANSACTION + 16. A method added after it takes + 17
     * without shifting any existing code.
     */
    void setSystemInfo(SystemInfo systemInfo) throws RemoteException;
}
