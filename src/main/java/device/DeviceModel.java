package device;

import android.os.Build;

public class DeviceModel {

    public enum Model {
        VBS100,
        OTHER
    }

    /**
     * The board model this app runs on, read from Build.MODEL.
     */
    public static Model current() {
        return "VBS100".equals(Build.MODEL) ? Model.VBS100 : Model.OTHER;
    }
}
