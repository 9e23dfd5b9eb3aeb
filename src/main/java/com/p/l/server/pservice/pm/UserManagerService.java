/*
 * Keeps the space's users in one eagerly built instance whose list starts with a single PUserInfo
 * of id 0; getUsers returns a snapshot taken under the list's lock.
 */
package com.p.l.server.pservice.pm;

import com.p.l.parcel.PUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The users of the space. The space has a single user, the owner (id 0), under which every app
 * in the space runs.
 */
public class UserManagerService {
    private static final UserManagerService INSTANCE = new UserManagerService();
    private final List<PUserInfo> users = new ArrayList<>();

    private UserManagerService() {
        users.add(new PUserInfo(0));
    }

    public static UserManagerService getInstance() {
        return INSTANCE;
    }

    /**
     * A copy of the user list. No user is ever being removed, so excludeDying changes nothing.
     */
    public List<PUserInfo> getUsers(boolean excludeDying) {
        synchronized (users) {
            // Shallow copy: changing the returned list leaves this one alone.
            return new ArrayList<>(users);
        }
    }
}
