/*
 * Serializable holder that pairs an app version string with a description of its changes, read and
 * written only through plain getters and setters.
 */
package ir.elmevel.neoexam.model;

import java.io.Serializable;

public class AppVersion implements Serializable {
    private String AppVersion;
    private String ChangeDesc;

    public String getAppVersion() {
        return AppVersion;
    }

    public String getChangeDesc() {
        return ChangeDesc;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public void setChangeDesc(String changeDesc) {
        ChangeDesc = changeDesc;
    }
}
