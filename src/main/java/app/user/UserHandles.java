/*
 * Exposes Android user handles and user ids as static constants, all resolved once when the class
 * initializes.
 */
package app.user;

import android.os.UserHandle;

import app.reflect.StaticFields;

public class UserHandles {
    public static final UserHandle handleAll = UserHandle.ALL;
    public static final UserHandle handleOwner = UserHandle.OWNER;
    public static final UserHandle handleCurrent = UserHandle.CURRENT;
    /**
     * Public handle and flag values are read directly from the platform.
     */
    public static final boolean muEnabled = UserHandle.MU_ENABLED;
    // Hidden constants are read reflectively, falling back to their usual values
    public static final int systemUserId = StaticFields.getInt(UserHandle.class, "USER_SYSTEM", 0).intValue();
    public static final int currentUserId = StaticFields.getInt(UserHandle.class, "USER_CURRENT", -2).intValue();
    public static final int allUsersId = StaticFields.getInt(UserHandle.class, "USER_ALL", -1).intValue();

    /**
     * Delegates to the platform for the user id of the calling process.
     */
    public static int myUserId() {
        return UserHandle.myUserId();
    }
}
