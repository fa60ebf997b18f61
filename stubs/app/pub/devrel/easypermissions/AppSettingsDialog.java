// Stand-in for EasyPermissions' AppSettingsDialog: explains a refused permission and opens this
// app's page in the system settings.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {

    public static class Builder {
        private final Activity activity;
        private int title;
        private int rationale;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(int rationale) {
            this.rationale = rationale;
            return this;
        }

        /**
         * Builds a plain AlertDialog and opens settings with startActivity. The library's build()
         * returns an AppSettingsDialog, which starts settings for a result.
         */
        public AlertDialog build() {
            return new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(rationale)
                    .setPositiveButton("去设置", (dialog, which) -> activity.startActivity(
                            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null))))
                    .setNegativeButton("取消", null)
                    .create();
        }
    }
}
