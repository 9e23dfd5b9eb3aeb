package com.p.l.base.core.device;

import android.os.Parcel;
import android.util.SparseArray;

import com.app.service.interfaces.PDeviceInfoManagerStub;
import com.p.l.a.util.IoUtils;
import com.p.l.os.PackageDirs;
import com.p.l.parcel.PDeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * The device identity each user of the space sees: made once per user, kept in "device-info.ini"
 * under PackageDirs.
 */
public class DeviceInfoManagerImpl extends PDeviceInfoManagerStub {
    private final SparseArray<PDeviceInfo> infos = new SparseArray<>();
    private final Random random = new Random();

    public DeviceInfoManagerImpl() {
        File file = PackageDirs.getDataFile("device-info.ini");
        if (!file.exists()) {
            return;
        }
        Parcel parcel = Parcel.obtain();
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            parcel.unmarshall(bytes, 0, in.read(bytes));
            parcel.setDataPosition(0);
            int count = parcel.readInt();
            for (int i = 0; i < count; i++) {
                PDeviceInfo info = PDeviceInfo.CREATOR.createFromParcel(parcel);
                infos.put(info.userId, info);
            }
        } catch (Exception e) {
            IoUtils.logFatal("DeviceInfo", "failed to read the device info: %s", e);
        } finally {
            parcel.recycle();
        }
    }

    public synchronized PDeviceInfo getDeviceInfo(int userId) {
        PDeviceInfo info = infos.get(userId);
        if (info == null) {
            info = new PDeviceInfo(userId);
            info.deviceId = digits(15);
            info.androidId = hex(16);
            info.wifiMac = mac();
            info.bluetoothMac = mac();
            info.iccId = digits(20);
            info.serial = hex(12).toUpperCase(Locale.ENGLISH);
            info.gmsAdId = UUID.randomUUID().toString();
            infos.put(userId, info);
            save();
        }
        return info;
    }

    private void save() {
        Parcel parcel = Parcel.obtain();
        try (FileOutputStream out = new FileOutputStream(PackageDirs.getDataFile("device-info.ini"))) {
            parcel.writeInt(infos.size());
            for (int i = 0; i < infos.size(); i++) {
                infos.valueAt(i).writeToParcel(parcel, 0);
            }
            out.write(parcel.marshall());
        } catch (IOException e) {
            IoUtils.logFatal("DeviceInfo", "failed to save the device info: %s", e);
        } finally {
            parcel.recycle();
        }
    }

    private String digits(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }

    private String hex(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(Integer.toHexString(random.nextInt(16)));
        }
        return builder.toString();
    }

    private String mac() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            builder.append(i == 0 ? "" : ":").append(String.format(Locale.ENGLISH, "%02x", i == 0 ? random.nextInt(256) & 0xfe : random.nextInt(256)));
        }
        return builder.toString();
    }
}
