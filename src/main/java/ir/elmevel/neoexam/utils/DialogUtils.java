/*
 * Shows a one-button alert of the given type with a title, a body and a close caption from
 * resources; any failure while building or showing it becomes a short toast.
 */
package ir.elmevel.neoexam.utils;

import android.content.Context;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ir.elmevel.neoexam.R;

public class DialogUtils {

    public static void showAlert(final Context mContext, final String title, final String desc, final int alertType) {
        try {
            final SweetAlertDialog alertDialog = new SweetAlertDialog(mContext, alertType)
                    .setTitleText(title)
                    .setContentText(desc)
                    .setConfirmText(mContext.getString(R.string.Caption_ButtClose));
            alertDialog.show();
        }catch (final Exception e){
            // The toast shows the exception's own string, not a resource message.
            Controller.showToast(mContext, e.toString(), Toast.LENGTH_SHORT);
        }
    }

}
