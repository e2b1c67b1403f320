/*
 * Binder callback that a remote service calls to report whether initialization succeeded. The stub
 * registers itself under a descriptor and routes incoming transactions to onSuccess or onFailed.
 */
package app.tsm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InitCallback extends IInterface {

    abstract class InitCallbackStub extends Binder implements InitCallback {

        public InitCallbackStub() {
            // Attaching under the descriptor lets an in-process queryLocalInterface find this
            // object directly.
            attachInterface(this, "com.unionpay.mobile.tsm.connect.IInitCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // The token is checked before dispatch, so a transaction written for another
                    // interface is rejected. writeNoException then lets the caller's readException
                    // return normally.
                    data.enforceInterface("com.unionpay.mobile.tsm.connect.IInitCallback");
                    onSuccess();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.unionpay.mobile.tsm.connect.IInitCallback");
                    onFailed();
                    reply.writeNoException();
                    return true;
                // This code is answered by writing the descriptor string. No token is checked and
                // no method is called.
                case 1598968902:
                    reply.writeString("com.unionpay.mobile.tsm.connect.IInitCallback");
                    return true;
            }
            // Codes other than 1, 2 and the descriptor code fall through to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * 初始化成功后的回调方法
     */
    void onSuccess() throws RemoteException;

    /**
     * 初始化失败后的回调方法
     */
    void onFailed() throws RemoteException;
}
