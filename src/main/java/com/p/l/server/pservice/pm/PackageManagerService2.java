package com.p.l.server.pservice.pm;

import com.p.l.parcel.PUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The users of the space. The space has a single user, the owner (id 0), under which every app
 * in the space runs.
 */
public class PackageManagerService2 {
    private static final PackageManagerService2 INSTANCE = new PackageManagerService2();
    private final List<PUserInfo> users = new ArrayList<>();

    private PackageManagerService2() {
        users.add(new PUserInfo(0));
    }

    public static PackageManagerService2 getInstance() {
        return INSTANCE;
    }

    /**
     * A copy of the user list. No user is ever being removed, so excludeDying changes nothing.
     */
    public List<PUserInfo> getUsers(boolean excludeDying) {
        synchronized (users) {
            return new ArrayList<>(users);
        }
    }
}
