/*
 * Client side of a Binder interface to a bank service that exchanges APDU data and reports status.
 * asInterface returns the binder's own implementation when it lives in this process, and otherwise
 * wraps it in a proxy. The proxy writes each call into a Parcel and sends it with a numbered
 * transaction: exchangeData uses code 1 and reportStatus uses code 2. It then rethrows any
 * exception the remote side reported. The proxy keeps no state beyond the remote binder.
 */
package app.hce.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * HCE 银行服务接口
 *
 */
public interface HceBankService extends IInterface {

    abstract class HceBankServiceStub extends Binder implements HceBankService {

        public static HceBankService asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy, so callers must check the result.
            if (obj == null) {
                return null;
            }
            // The lookup succeeds only when the binder was registered in this process under the
            // same descriptor, which avoids marshalling for local calls.
            IInterface iIn = obj.queryLocalInterface("com.unionpay.mobile.android.hce.service.IHCEBankService");
            if (iIn != null && iIn instanceof HceBankService) {
                return (HceBankService) iIn;
            }
            return new HceBankServiceProxy(obj);
        }

        public static final class HceBankServiceProxy implements HceBankService {

            public IBinder remote;

            public HceBankServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final String exchangeData(String AID, String cmdApdu, HceCallback callback) throws RemoteException {
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The write order (token, AID, cmdApdu, callback binder) must match the order
                    // the service reads in. Reordering these lines would shift every field.
                    data.writeInterfaceToken("com.unionpay.mobile.android.hce.service.IHCEBankService");
                    data.writeString(AID);
                    data.writeString(cmdApdu);
                    // A null callback is sent as a null binder, so the service receives no
                    // callback object.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes this a blocking call that returns only after the service has
                    // written its reply.
                    remote.transact(1, data, reply, 0);
                    // Any exception the service recorded is rethrown here, before the result
                    // string is read.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public final void reportStatus(String AID, String key, String summer, HceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.unionpay.mobile.android.hce.service.IHCEBankService");
                    data.writeString(AID);
                    data.writeString(key);
                    data.writeString(summer);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The call uses transaction code 2 and reads no result, only a possible
                    // exception.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * 交换 APDU 数据
     */
    String exchangeData(String AID, String CmdAPDU, HceCallback callback) throws RemoteException;

    void reportStatus(String AID, String key, String summer, HceCallback callback) throws RemoteException;
}
