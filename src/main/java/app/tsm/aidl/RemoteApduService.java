/*
 * Client side of a Binder interface to a service that sends APDU commands. asInterface returns a
 * local implementation when one is registered in this process, and otherwise a proxy. The proxy
 * writes each call into a Parcel under the descriptor token with its own transaction code:
 * transmitApdu uses 1, setMode 2, initialize 3 and registerCallback 4. Every call blocks until the
 * service replies, and any exception it reports is rethrown. Only transmitApdu reads a result.
 */
package app.tsm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 远程发送的手机安全 APDU 模式 Service 接口定义
 *
 */
public interface RemoteApduService extends IInterface {

    /**
     * 初始化 Service
     */
    void initialize() throws RemoteException;

    /**
     * 设置发送的 APDU 交换模式
     */
    void setMode(int mode) throws RemoteException;

    /**
     * 发送 APDU 数据并且返回该条 APDU 处理的结果
     */
    String transmitApdu(String strApdu, int mode) throws RemoteException;

    /**
     * 注册一个初始化的回调接口
     */
    void registerCallback(InitCallback initCallback) throws RemoteException;

    /**
     * 远程发送的APDU 模式 Service 继承类
     */
    abstract class RemoteApduStub extends Binder implements RemoteApduService {

        /**
         * A null binder yields null. A binder registered in this process under the descriptor is
         * returned as is, and any other binder is wrapped in a new proxy.
         */
        public static RemoteApduService asInterface(IBinder service) {
            if (service == null)
                return null;
            IInterface iIn = service.queryLocalInterface("com.unionpay.mobile.tsm.connect.IRemoteApdu");
            if ((iIn != null) && (iIn instanceof RemoteApduService))
                return (RemoteApduService) iIn;
            return new RemoteApduProxy(service);
        }

        /**
         * 代理
         */
        public static class RemoteApduProxy implements RemoteApduService {
            /**
             * This binder is the only state the proxy keeps, and asBinder returns it.
             */
            public IBinder remote;

            public RemoteApduProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String transmitApdu(String apduStr, int mode) throws RemoteException {
                String strResult = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The APDU string is written before the mode, matching the order the service
                    // reads in.
                    data.writeInterfaceToken("com.unionpay.mobile.tsm.connect.IRemoteApdu");
                    data.writeString(apduStr);
                    data.writeInt(mode);
                    // Flags 0 makes the call synchronous, so the reply already holds the result
                    // when transact returns.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    // The result is read only after readException, because an exception reply
                    // carries no result string.
                    strResult = reply.readString();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when the call
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
                return strResult;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(InitCallback initCallback) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.unionpay.mobile.tsm.connect.IRemoteApdu");
                    // The callback's binder lets the service later call onSuccess or onFailed on
                    // it. A null callback is sent as a null binder.
                    data.writeStrongBinder((initCallback != null) ? initCallback.asBinder() : null);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void initialize() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.unionpay.mobile.tsm.connect.IRemoteApdu");
                    // initialize sends only the token, with no arguments.
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMode(int mode) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.unionpay.mobile.tsm.connect.IRemoteApdu");
                    // The mode is passed as a plain int without any range check on this side.
                    data.writeInt(mode);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
