/*
 * Asks a bound system service for an open ID over Binder. When the binding completes, the
 * ServiceConnection stores the service and calls notify on lock, so a thread waiting on lock can
 * proceed. getOpenId needs service to be set already, because it casts it to the proxy type and
 * calls transact on its binder. The package name and the SHA-1 fingerprint of the signing
 * certificate are cached in fields and sent with every request. InstanceHolder holds one shared
 * instance, created when that class is first used.
 */
package app.openid;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 单例模式
 */
public class OpenIdClient {

    public static class InstanceHolder {
        public static final OpenIdClient INSTANCE = new OpenIdClient();
    }


    /**
     * 包名
     */
    public String packageName = null;

    /**
     * 签名
     */
    public String appSignature = null;

    public org.repackage.a.a.a.a_2 service = null;

    public final Object lock = new Object();

    public final String getOpenId(Context context, String serviceID) throws RemoteException {
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }

        // A failed fingerprint leaves the field null, so the next call computes it again.
        if (TextUtils.isEmpty(appSignature)) {
            appSignature = getCertificateSHA1Fingerprint(context, packageName);
        }
        org.repackage.a.a.a.a_2.a_3.a_4 proxy = (org.repackage.a.a.a.a_2.a_3.a_4) service;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String openId;
        try {
            // The arguments follow the interface token in a fixed order, and transaction code 1
            // selects the remote method.
            data.writeInterfaceToken("com.heytap.openid.IOpenID");
            data.writeString(packageName);
            data.writeString(appSignature);
            data.writeString(serviceID);
            proxy.a.transact(1, data, reply, 0);
            // readException rethrows any exception the service wrote into the reply before the
            // string is read.
            reply.readException();
            openId = reply.readString();
        } finally {
            // Both parcels are recycled even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
        // A null or empty reply becomes "", so callers never receive null.
        return TextUtils.isEmpty(openId) ? "" : openId;
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            org.repackage.a.a.a.a_2 openIdService;
            if (binder == null) {
                openIdService = null;
            } else {
                // In the same process, queryLocalInterface returns the service object itself;
                // across processes a proxy wrapping the binder is built instead.
                IInterface localInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
                openIdService = localInterface instanceof org.repackage.a.a.a.a_2
                        ? (org.repackage.a.a.a.a_2) localInterface
                        : new org.repackage.a.a.a.a_2.a_3.a_4(binder);
            }
            // service is assigned before the synchronized notify, so a thread woken from lock sees
            // the new value.
            OpenIdClient.this.service = openIdService;
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The service stays null until a later onServiceConnected call stores a new one.
            service = null;
        }
    };

    /**
     * Hashes the first signing certificate with SHA-1 into lowercase hex, two characters per byte;
     * returns null for an unknown package, no signatures or no SHA-1 provider.
     */
    private String getCertificateSHA1Fingerprint(Context context, String str) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Signature[] signatureArr = packageManager.getPackageInfo(str, PackageManager.GET_SIGNATURES).signatures;
            if (signatureArr != null && signatureArr.length > 0) {
                byte[] byteArray = signatureArr[0].toByteArray();
                MessageDigest instance = MessageDigest.getInstance("SHA1");
                if (instance != null) {
                    byte[] digest = instance.digest(byteArray);
                    StringBuilder sb = new StringBuilder();
                    for (byte b : digest) {
                        // Masking with 255 undoes sign extension, and OR with 256 forces three hex
                        // digits so the leading zero survives: byte 0x0A gives "10a", then "0a";
                        // byte -1 gives "1ff", then "ff".
                        sb.append(Integer.toHexString((b & 255) | 256).substring(1, 3));
                    }
                    return sb.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        }
        return null;
    }
}
